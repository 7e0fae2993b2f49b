/*
 * Stand-in for the pay library's (com.prosfun.core.pay) tracker of the store-side purchase
 * check: it writes each step to the log (tag "PurchaseTracker").
 */
package com.prosfun.core.pay;

import android.util.Log;

public class PurchaseTracker {
    private static final String TAG = "PurchaseTracker";

    public static void onCheckRequest(String sku) {
        Log.i(TAG, "check request " + sku);
    }

    public static void onCheckFailed(String sku) {
        Log.i(TAG, "check failed " + sku);
    }

    public static void onCheckSuccess(String sku, String token, long purchaseTime) {
        Log.i(TAG, "check success " + sku + " " + token + " " + purchaseTime);
    }
}
