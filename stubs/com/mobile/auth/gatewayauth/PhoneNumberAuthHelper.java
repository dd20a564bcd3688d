// Stand-in for the one-key login SDK: no carrier network, the auth page is a log line (tag "OneKeyLogin")
// and any secret gets a fresh token.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private String secret;
    private AuthUIConfig uiConfig;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
    }

    public void setAuthUIConfig(AuthUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public void checkEnvAvailable(int type) {
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
    }

    public void userControlAuthPageCancel() {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void keepAllPageHideNavigationBar() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void quitLoginPage() {
    }

    /**
     * Here the token is returned at once without waiting for the user, unlike the real SDK, which
     * returns it only after the user confirms on its auth page.
     */
    public void getLoginToken(Context context, int timeout) {
        if (TextUtils.isEmpty(this.secret)) {
            this.listener.onTokenFailed(ret("600017", ""));
            return;
        }
        Log.i("OneKeyLogin", this.uiConfig.privacyOne + ", " + this.uiConfig.privacyTwo + ", checked " + this.uiConfig.privacyState);
        this.listener.onTokenSuccess(ret("600001", ""));
        this.listener.onTokenSuccess(ret("600000", UUID.randomUUID().toString()));
    }

    private static String ret(String code, String token) {
        return new JSONObject(Map.of("code", code, "token", token)).toString();
    }
}
