package cn.draroren.m8sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.draroren.m8sdk.core.SDKParams;
import cn.draroren.m8sdk.verify.UToken;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.TapCommon;
import com.tds.common.entities.TapConfig;
import com.tds.common.entities.TapDBConfig;

import java.util.Map;

/**
 * Singleton wrapper for TapTap login, TapDB and real-name checks. State moves Default → Initing →
 * Inited → Login → Logined, and logout returns it to Inited.
 */
public class TaptapSDK {
    /**
     * login() compares ordinals, so the declaration order is a rule: every state before
     * StateInited counts as not yet initialised.
     */
    enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,        // TapTap初始化完成
        StateLogin,
        StateLogined,
    }

    private static TaptapSDK instance;

    private Activity context;

    private String clientId;
    private String clientToken;
    private String serverUrl;
    private String channelId;

    private String tapOpenId;

    private boolean loginAfterInit = false;

    private SDKState state = SDKState.StateDefault;

    private TaptapSDK() {
    }

    public static TaptapSDK getInstance() {
        if (instance == null) {
            instance = new TaptapSDK();
        }

        return instance;
    }

    public void parseSDKParams(SDKParams sdkParams) {
        this.clientId = sdkParams.getString("ClientId");
        this.clientToken = sdkParams.getString("ClientToken");
        this.serverUrl = sdkParams.getString("ServerUrl");
        this.channelId = sdkParams.getString("ChannelId");
    }

    public void initSDK(Activity context, SDKParams sdkParams) {
        this.context = context;
        this.parseSDKParams(sdkParams);
        this.initSDK(context);
    }

    public void initSDK(Activity context) {
        this.state = SDKState.StateIniting;

        // TapDB配置
        TapDBConfig tapDBConfig = new TapDBConfig();
        tapDBConfig.setEnable(true);
        tapDBConfig.setChannel(this.channelId);

        // TapSDK初始化
        TapConfig tapConfig = new TapConfig.Builder()
                .withAppContext(context)
                .withClientId(this.clientId)
                .withClientToken(this.clientToken)
                .withServerUrl(this.serverUrl)
                .withRegionType(0)
                .withTapDBConfig(tapDBConfig)
                .build();
        TapBootstrap.init(context, tapConfig);

        // TapSDK开启时长统计
        TapCommon.setDurationStatisticsEnabled(true);

        Config config = new Config.Builder()
                .withClientId(this.clientId)
                .showSwitchAccount(false)
                .useAgeRange(true)
                .build();
        AntiAddictionUIKit.init(context, config);

        AntiAddictionUIKit.setAntiAddictionCallback(new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> map) {
                int age = AntiAddictionUIKit.getAgeRange();
                Log.d("M8SDK", "AntiAddictionUICallback.onCallback: " + code + ", " + age);

                // The real-name result reaches M8SDK as "code|ageRange". For example, callback
                // code 1 with age range 2 gives "1|2".
                M8SDK.getInstance().onRealnameResult(code + "|" + age);
            }
        });

        // This must be set before the deferred login below. Otherwise login() would still see a
        // state below Inited and call initSDK again.
        this.state = SDKState.StateInited;

        // 如果有等待登录的请求，重新发起登录
        if(this.loginAfterInit) {
            this.login(context);
        }
    }

    public void login(Activity context) {
        Log.d("M8SDK", "TaptapSDK.login");

        // 如果没有初始化，延迟登录
        if(this.state.ordinal() < SDKState.StateInited.ordinal()) {
            this.loginAfterInit = true;
            this.initSDK(context);
            return;
        }
        this.state = SDKState.StateLogin;

        // If a user is already cached, the TapTap login UI is skipped and success is reported
        // straight away.
        TDSUser user = TDSUser.currentUser();
        if( user == null ) {
            TDSUser.loginWithTapTap(
                    context,
                    new Callback<TDSUser>() {
                        @Override
                        public void onSuccess(TDSUser tdsUser) {
                            Toast.makeText(context, "Taptap登录成功", Toast.LENGTH_SHORT).show();
                            OnLoginSuccess();
                        }

                        @Override
                        public void onFail(TapError tapError) {
                            Log.d("M8SDK", "Taptap.onFail: " + tapError.debugMessage + ", " + tapError.code + ", " + tapError.detailMessage);
                            Toast.makeText(context, "Taptap登录失败", Toast.LENGTH_SHORT).show();
                            OnLoginFailed();
                        }
                    },
                    "public_profile"
            );
        } else {
            this.OnLoginSuccess();
        }
    }

    private void OnLoginSuccess() {
        Log.d("M8SDK", "Taptap.OnLoginSuccess");

        this.state = SDKState.StateLogined;

        Profile profile = TapLoginHelper.getCurrentProfile();
        this.tapOpenId = profile.getOpenid();

        // This builds the token from the current TapTap profile in the order openid, name, avatar,
        // unionid. The first field is 0 and the unfilled fields are empty strings.
        UToken token = new UToken(
                0,
                profile.getOpenid(),
                "",
                profile.getName(),
                "",
                profile.getAvatar(),
                profile.getUnionid()
        );
        M8SDK.getInstance().onLoginResult(token);
    }

    private void OnLoginFailed() {
        // A failure still reports a default UToken, so M8SDK gets one login result for each
        // attempt.
        UToken token = new UToken();
        M8SDK.getInstance().onLoginResult(token);
    }

    public void realNameRegister() {
        Log.d("M8SDK", "TaptapSDK.realNameRegister: " + this.tapOpenId);

        // tapOpenId is set only by a successful login and is null before one. this.context is
        // assigned only by the initSDK overload that takes SDKParams.
        AntiAddictionUIKit.startupWithTapTap(this.context, this.tapOpenId);
    }

    public void logout() {
        TDSUser.logOut();
        // Only the TapTap user is cleared. The state goes back to Inited, so the next login skips
        // initialisation.
        this.state = SDKState.StateInited;
    }
}
