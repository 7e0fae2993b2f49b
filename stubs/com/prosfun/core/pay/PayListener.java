/*
 * Stand-in for the pay library's (com.prosfun.core.pay) listener that the app's pay classes
 * report to; type is "inapp" or "subs".
 */
package com.prosfun.core.pay;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PayListener {
    void onPayFail(String type, String sku, Purchase purchase, PayResult result);

    void onPaySuccess(String type, Purchase purchase);

    void onQuerySuccess(String type, List<Purchase> purchases);
}
