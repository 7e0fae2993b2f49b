/*
 * Stand-in for the pay library's (com.prosfun.core.pay) listener of BillingManager's answers.
 */
package com.prosfun.core.pay;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingUpdatesListener {
    void onBillingClientSetupFinished();

    /** The end of a purchase flow: code 0 is paid, 1 the user cancelled; the list is never null. */
    void onPayFlowResult(int code, List<Purchase> purchases);

    /** The purchases the user owns; never null. */
    void onPurchasesUpdated(List<Purchase> purchases);
}
