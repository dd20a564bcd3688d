/*
 * Wraps a PhoneNumberAuthHelper and sets its auth page to show two named privacy links and the
 * starting state of the agreement checkbox. init() returns a config bound to the helper, and
 * configAuthPage() pushes the settings into that helper.
 */
package cn.draroren.m8sdk.config;

import android.app.Activity;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Auth page settings for the one-key login. MobileLoginActivity passes type 3 and keeps the page
 * landscape full screen itself.
 */
public class BaseUIConfig {
    private PhoneNumberAuthHelper mAuthHelper;

    private BaseUIConfig(PhoneNumberAuthHelper authHelper) {
        this.mAuthHelper = authHelper;
    }

    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        return new BaseUIConfig(authHelper);
    }

    public void configAuthPage(String name1, String url1, String name2, String url2, boolean policyAgreed) {
        // Each call builds a fresh AuthUIConfig, so it replaces whatever page settings the helper
        // held before.
        this.mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne(name1, url1)
                .setAppPrivacyTwo(name2, url2)
                .setPrivacyState(policyAgreed)
                .create());
    }
}
