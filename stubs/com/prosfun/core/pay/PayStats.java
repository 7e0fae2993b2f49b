/*
 * Stand-in for the pay library's (com.prosfun.core.pay) report of the server-side purchase
 * check: it writes each step to the log (tag "PayStats").
 */
package com.prosfun.core.pay;

import android.util.Log;

import java.util.List;

public class PayStats {
    private static final String TAG = "PayStats";

    public static void reportCheckStart(String skuIds) {
        Log.i(TAG, "check start " + skuIds);
    }

    public static void reportCheckFailed(String skuIds, String message) {
        Log.i(TAG, "check failed " + skuIds + " " + message);
    }

    public static void reportCheckSuccess(String skuIds) {
        Log.i(TAG, "check success " + skuIds);
    }

    public static void reportCheckResults(List<?> results) {
        Log.i(TAG, "check results " + results.size());
    }
}
