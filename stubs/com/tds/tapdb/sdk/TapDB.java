// Stand-in for TapDB: each report is logged (tag "TapDB") with its channel while TapDB is enabled.
package com.tds.tapdb.sdk;

import android.util.Log;

import com.tapsdk.bootstrap.TapBootstrap;
import com.tds.common.entities.TapDBConfig;

public class TapDB {
    private static void report(String event) {
        TapDBConfig db = TapBootstrap.config == null ? null : TapBootstrap.config.dbConfig;
        if (db != null && db.enable) {
            Log.i("TapDB", db.channel + " " + event);
        }
    }

    public static void setUser(String userId) {
        report("setUser " + userId);
    }

    public static void clearUser() {
        report("clearUser");
    }

    public static void setServer(String server) {
        report("setServer " + server);
    }

    public static void setLevel(int level) {
        report("setLevel " + level);
    }

    public static void onCharge(String orderId, String product, long amount, String currency, String payment) {
        report("onCharge " + orderId + " " + product + " " + amount + " " + currency + " " + payment);
    }
}
