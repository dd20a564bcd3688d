// Stand-in for the TapTap SDK v3 login helper: it holds the signed-in profile.
package com.taptap.sdk;

public class TapLoginHelper {
    public static Profile profile;

    public static Profile getCurrentProfile() {
        return profile;
    }
}
