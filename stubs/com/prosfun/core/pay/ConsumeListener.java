/*
 * Stand-in for the pay library's (com.prosfun.core.pay) listener of a consume's answer.
 */
package com.prosfun.core.pay;

public interface ConsumeListener {
    void onPurchaseConsumed(String purchaseToken, int code);
}
