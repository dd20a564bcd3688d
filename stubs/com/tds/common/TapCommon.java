// Stand-in for the TapTap SDK v3 common module.
package com.tds.common;

public class TapCommon {
    public static void setDurationStatisticsEnabled(boolean enabled) {
    }
}
