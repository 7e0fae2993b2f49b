package com.up.ads.report;

import android.util.Log;

/**
 * The online-report log: config fetch steps and the plugin calls going through the Unity bridge.
 */
public class ReportLogger {
    /**
     * All lines share one tag, so they can be filtered together.
     */
    private static final String TAG = "UPAdsReport";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    /**
     * Logged as "receive <method>"; logSend writes "send <method>".
     */
    public static void logReceive(String method) {
        Log.i(TAG, "receive " + method);
    }

    public static void logSend(String method) {
        Log.i(TAG, "send " + method);
    }
}
