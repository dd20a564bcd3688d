// Stand-in for the TapTap SDK v3 bootstrap: it keeps the settings.
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    public static TapConfig config;

    public static void init(Activity context, TapConfig config) {
        TapBootstrap.config = config;
    }
}
