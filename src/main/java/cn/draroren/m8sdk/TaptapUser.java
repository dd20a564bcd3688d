package cn.draroren.m8sdk;

import android.app.Activity;
import android.util.Log;

import cn.draroren.m8sdk.core.IUser;
import cn.draroren.m8sdk.core.UserExtraData;

import com.tds.tapdb.sdk.TapDB;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * IUser adapter that forwards calls to the TaptapSDK singleton. Constructing it initialises TapTap
 * with the global SDK params.
 */
public class TaptapUser implements IUser {
    /**
     * isSupportMethod answers from this list alone, so any method not named here reports false.
     */
    private String[] supportedMethods = { "login", "switchLogin", "logout", "submitExtraData", "reportData"};
    private Activity context;

    public TaptapUser(Activity context) {
        this.context = context;

        TaptapSDK.getInstance().initSDK(context, M8SDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.asList(this.supportedMethods).contains(methodName);
    }

    @Override
    public void login() {
        TaptapSDK.getInstance().login(this.context);
    }

    @Override
    public void loginCustom(String customStr) {

    }

    @Override
    public void switchLogin() {
        this.logout();
        this.login();
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void realNameRegister() {
        TaptapSDK.getInstance().realNameRegister();
    }

    @Override
    public void logout() {
        TaptapSDK.getInstance().logout();
        // The TapDB user is cleared as well, so later events are not tied to the logged-out
        // account.
        TapDB.clearUser();
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {

    }

    /**
     * Expects JSON with an "action" key. Bad JSON or a missing key is caught and only printed, and
     * unknown actions are ignored.
     */
    @Override
    public void reportData(String jsonString) {
        try {
            JSONObject data = new JSONObject(jsonString);
            String action = data.getString("action");
            Log.d("M8SDK", "TaptapUser.reportData: " + action);

            switch(action) {
                case "login": {
                    // The user is set before the server so that both refer to the same login.
                    TapDB.setUser(data.getString("uid"));
                    TapDB.setServer(data.getString("server_id"));
                    break;
                }

                case "register": {
                    break;
                }

                // The amount is read as an integer and multiplied by 100 before it reaches TapDB.
                // For example, amount 6 gives 600.
                case "iap": {
                    TapDB.onCharge(
                            data.getString("order_id"),
                            data.getString("shop_id"),
                            data.getInt("amount") * 100,
                            data.getString("currency"),
                            data.getString("pay_method")
                    );
                    break;
                }

                case "new_level": {
                    TapDB.setLevel(data.getInt("level"));
                    break;
                }

                default:
                    break;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void exit() {

    }
}
