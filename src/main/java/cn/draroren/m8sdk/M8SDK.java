/*
 * Keeps one shared SDK object that Unity drives. init() stores the parsed settings, the name of
 * the Unity object and a new TaptapUser. The two result methods then forward login and real-name
 * results to that object with UnitySendMessage. init() must run before getUser(), getSDKParams()
 * or either result method, because the fields stay null until then.
 */
package cn.draroren.m8sdk;

import android.app.Activity;

import cn.draroren.m8sdk.core.IUser;
import cn.draroren.m8sdk.core.SDKParams;
import cn.draroren.m8sdk.verify.UToken;

import com.unity3d.player.UnityPlayer;

/**
 * Entry point that Unity calls. Results go back to the Unity object named in init().
 */
public class M8SDK {
    private static M8SDK instance;

    private SDKParams sdkParams;
    private String gameObject;
    private IUser user;

    private M8SDK() {
    }

    public static M8SDK getInstance() {
        if (instance == null) {
            instance = new M8SDK();
        }

        return instance;
    }

    public void init(Activity context, String params, String gameObject) {
        this.sdkParams = new SDKParams(params);
        this.gameObject = gameObject;
        // Each init() replaces the user with a new TaptapUser, so an IUser fetched earlier is no
        // longer the one getUser() returns.
        this.user = new TaptapUser(context);
    }

    public IUser getUser() {
        return this.user;
    }

    public SDKParams getSDKParams() {
        return this.sdkParams;
    }

    // s : 1|{TOKEN} or 0|
    public void onLoginResult(UToken token) {
        // token must not be null. isSuc() is false only for a token made with the no-argument
        // constructor.
        UnityPlayer.UnitySendMessage(this.gameObject, "OnLoginResult", token.isSuc() ? "1|" + token.toJson() : "0|");
    }

    // s : code|ageRange
    public void onRealnameResult(String result) {
        UnityPlayer.UnitySendMessage(this.gameObject, "OnRealnameResult", result);
    }
}
