// Stand-in for the TapTap SDK v3 anti-addiction check: a signed-in user is an adult, no user fails.
package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.Config;

public class AntiAddictionUIKit {
    private static AntiAddictionUICallback callback;
    private static int ageRange = -1;

    public static void init(Activity context, Config config) {
    }

    public static void setAntiAddictionCallback(AntiAddictionUICallback callback) {
        AntiAddictionUIKit.callback = callback;
    }

    public static int getAgeRange() {
        return ageRange;
    }

    public static void startupWithTapTap(Activity context, String userId) {
        ageRange = userId == null ? -1 : 18;
        callback.onCallback(userId == null ? 1200 : 500, null);
    }
}
