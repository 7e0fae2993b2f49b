package com.up.ads.tool;

import android.util.Log;

import unnamed.AdLog;

/**
 * The ad SDK's log. Errors always go out; the other lines only while the config's debug mode or
 * the app's log switch is on.
 */
public class LogHelper {
    private static final String TAG = "UPAds";
    /**
     * This is volatile so that a switch made on one thread is seen by logging on other threads.
     */
    private static volatile boolean debug;

    public static void enableDebugMode(boolean enabled) {
        debug = enabled;
    }

    private static boolean on() {
        return debug || AdLog.isEnabled();
    }

    public static void d(String msg) {
        // String.valueOf logs a null message as the text null instead of passing null to Log.
        if (on()) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (on()) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (on()) Log.w(TAG, String.valueOf(msg));
    }

    /** A warning about the publisher's (cp's) setup. */
    public static void cpLogW(String msg) {
        w(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
