/*
 * Stand-in for the pay library's (com.prosfun.core.pay) purchase-flow tracker: it writes each
 * step to the log (tag "PayTracker").
 */
package com.prosfun.core.pay;

import android.util.Log;

public class PayTracker {
    private static final String TAG = "PayTracker";

    public static void trackPayStart(String sku) {
        Log.i(TAG, "pay start " + sku);
    }

    public static void trackPayCancel(String sku, String token) {
        Log.i(TAG, "pay cancel " + sku + " " + token);
    }

    public static void trackPayFail(String sku, String token, PayResult result) {
        Log.i(TAG, "pay fail " + sku + " " + token + " " + result);
    }

    public static void trackPaySuccess(String sku, String token) {
        Log.i(TAG, "pay success " + sku + " " + token);
    }

    public static void trackPayCallback(String sku, String token) {
        Log.i(TAG, "pay callback " + sku + " " + token);
    }
}
