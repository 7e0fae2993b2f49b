/*
 * Stand-in for the pay library's (com.prosfun.core.pay) BillingManager, which wraps Google Play
 * Billing. No store runs here, so nothing is ever paid: the owned list is empty and a purchase
 * flow ends unpaid (code 3, billing unavailable), unless a test's own call set an owned purchase
 * or the next flow's result. Answers are posted to the main thread, as the store's are.
 */
package com.prosfun.core.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingManager {
    private static final String TAG = "BillingManager";
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;

    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<Purchase>());
    private static int nextFlowCode = BILLING_UNAVAILABLE;
    private static List<Purchase> nextFlowPurchases = new ArrayList<>();
    private static PayConfig config;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BillingUpdatesListener listener;

    public static void init(PayConfig payConfig) {
        config = payConfig;
    }

    /** The same as init. */
    public static void setConfig(PayConfig payConfig) {
        init(payConfig);
    }

    /** For tests: the purchases the user owns from now on. */
    public static void setOwnedPurchases(List<Purchase> purchases) {
        owned.clear();
        owned.addAll(purchases);
    }

    /** For tests: how the next purchase flow ends; code 0 with purchases is a payment. */
    public static synchronized void setNextFlowResult(int code, List<Purchase> purchases) {
        nextFlowCode = code;
        nextFlowPurchases = new ArrayList<>(purchases);
    }

    /** Connects, then reports the set-up and the owned purchases. */
    public BillingManager(Context context, BillingUpdatesListener listener) {
        this.listener = listener;
        main.post(() -> {
            listener.onBillingClientSetupFinished();
            listener.onPurchasesUpdated(new ArrayList<>(owned));
        });
    }

    public void launchBillingFlow(Activity activity, String sku, String type) {
        final int code;
        final List<Purchase> purchases;
        synchronized (BillingManager.class) {
            code = nextFlowCode;
            purchases = nextFlowPurchases;
            nextFlowCode = BILLING_UNAVAILABLE;
            nextFlowPurchases = new ArrayList<>();
        }
        if (code == 0) {
            owned.addAll(purchases);
        }
        Log.i(TAG, "launchBillingFlow " + type + " " + sku + " -> " + code);
        main.post(() -> listener.onPayFlowResult(code, purchases));
    }

    /** Uses up an owned purchase: 0 when the token was owned, else 8 (item not owned). */
    public void consumeAsync(String purchaseToken, ConsumeListener consumeListener) {
        int code = ITEM_NOT_OWNED;
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.YxSVj().equals(purchaseToken)) {
                    owned.remove(p);
                    code = 0;
                    break;
                }
            }
        }
        final int result = code;
        main.post(() -> consumeListener.onPurchaseConsumed(purchaseToken, result));
    }
}
