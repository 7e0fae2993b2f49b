/*
 * Stand-in for Google Play Billing's Purchase (com.android.billingclient.api.Purchase), with the
 * obfuscated getter names the app calls. No store runs here: a purchase exists only when a test
 * makes one and hands it to the BillingManager stand-in.
 */
package com.android.billingclient.api;

public class Purchase {
    private final String productId;
    private final String token;
    private final String packageName;
    private final long purchaseTime;

    public Purchase(String productId, String token, String packageName, long purchaseTime) {
        this.productId = productId;
        this.token = token;
        this.packageName = packageName;
        this.purchaseTime = purchaseTime;
    }

    /** The product id. */
    public String VcNta() {
        return productId;
    }

    /** The purchase token. */
    public String YxSVj() {
        return token;
    }

    /** The package the purchase was made in. */
    public String rgDjg() {
        return packageName;
    }

    /** The purchase time, in ms. */
    public long TsbnF() {
        return purchaseTime;
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + ", " + token + "}";
    }
}
