// Stand-in for the TapTap SDK v3 account: no TapTap app, the sign-in succeeds at once for any client id.
package com.tapsdk.bootstrap.account;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.UUID;

public class TDSUser {
    private static TDSUser current;

    public static TDSUser currentUser() {
        return current;
    }

    public static void loginWithTapTap(Activity context, Callback<TDSUser> callback, String... permissions) {
        String clientId = TapBootstrap.config == null ? null : TapBootstrap.config.clientId;
        if (TextUtils.isEmpty(clientId)) {
            callback.onFail(new TapError(400, "empty client id"));
            return;
        }
        TapLoginHelper.profile = new Profile(UUID.nameUUIDFromBytes(("openid:" + clientId).getBytes()).toString(),
                UUID.nameUUIDFromBytes(("unionid:" + clientId).getBytes()).toString(), "TapTap玩家", "");
        current = new TDSUser();
        callback.onSuccess(current);
    }

    public static void logOut() {
        current = null;
        TapLoginHelper.profile = null;
    }
}
