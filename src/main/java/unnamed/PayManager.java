/*
 * Runs in-app purchases through BillingManager and reports outcomes to PayTracker and an optional
 * PayListener. launchPurchase records the product as pending and as type "inapp", then starts the
 * billing flow. onPayFlowResult reports a failure, a cancel or a success for each purchase and
 * saves the successful ones in PurchaseStore. onPurchasesUpdated queues consumption of the queried
 * purchases whose product was launched here, and onPurchaseConsumed reports and saves each
 * purchase when its consume callback returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.prosfun.core.pay.BillingManager;
import com.prosfun.core.pay.BillingUpdatesListener;
import com.prosfun.core.pay.ConsumeListener;
import com.prosfun.core.pay.PayConfig;
import com.prosfun.core.pay.PayListener;
import com.prosfun.core.pay.PayResult;
import com.prosfun.core.pay.PayTracker;

import java.util.HashMap;
import java.util.List;

public class PayManager implements BillingUpdatesListener, ConsumeListener {
    private BillingManager billingHelper;
    private PayListener listener;
    /**
     * Purchases waiting for consumption, keyed by the value YxSVj returns; each entry is removed
     * when its consume callback arrives.
     */
    private HashMap<String, Purchase> purchasesByToken = new HashMap<>();
    /**
     * Maps a product id to its purchase type and is filled only by launchPurchase, so
     * onPurchasesUpdated consumes only products launched through this instance.
     */
    private HashMap<String, String> purchaseTypes = new HashMap<>();
    /**
     * The product id most recently passed to launchPurchase, used to name the product when a
     * failed flow returns no purchases.
     */
    private String pendingProductId;
    private PurchaseStore purchaseStore;

    public PayManager(Context context, PayListener payListener) {
        this.listener = payListener;
        BillingManager.init(PayConfig.load(context));
        billingHelper = new BillingManager(context, this);
        purchaseStore = new PurchaseStore(context.getApplicationContext());
    }

    @Override
    public void onBillingClientSetupFinished() {
    }

    @Override
    public void onPayFlowResult(int responseCode, List<Purchase> purchases) {
        AdLog.log("PayAPI", "onPayFlowResult()：" + responseCode);
        // The whole flow is treated as failed only when there are no purchases and the code is
        // non-zero. For example, code 1 with an empty list tracks both a cancel and a fail for
        // pendingProductId.
        if ((purchases == null || purchases.size() == 0) && responseCode != 0) {
            // response code 1 is a user cancel
            if (1 == responseCode) {
                PayTracker.trackPayCancel(pendingProductId, "");
            }
            PayTracker.trackPayFail(pendingProductId, "", PayResult.get(responseCode));
            if (listener != null) {
                listener.onPayFail("inapp", pendingProductId, null, PayResult.get(responseCode));
            }
            return;
        }
        // Every purchase in the list gets the same outcome. Code 0 tracks success, notifies the
        // listener and saves the purchase; any other code tracks a fail, plus a cancel when the
        // code is 1.
        for (Purchase purchase : purchases) {
            if (responseCode == 0) {
                PayTracker.trackPaySuccess(purchase.VcNta(), purchase.YxSVj());
                if (listener != null) {
                    PayTracker.trackPayCallback(purchase.VcNta(), purchase.YxSVj());
                    listener.onPaySuccess("inapp", purchase);
                }
                purchaseStore.save(purchase);
            } else {
                if (1 == responseCode) {
                    PayTracker.trackPayCancel(purchase.VcNta(), purchase.YxSVj());
                }
                PayTracker.trackPayFail(purchase.VcNta(), purchase.YxSVj(), PayResult.get(responseCode));
                if (listener != null) {
                    listener.onPayFail("inapp", purchase.VcNta(), purchase, PayResult.get(responseCode));
                }
            }
        }
    }

    /**
     * 购买查询回调
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // Only products recorded as "inapp" are queued and consumed, but the listener still
        // receives the whole list.
        for (Purchase purchase : purchases) {
            String type = purchaseTypes.get(purchase.VcNta());
            if ("inapp".equals(type)) {
                purchasesByToken.put(purchase.YxSVj(), purchase);
                billingHelper.consumeAsync(purchase.YxSVj(), this);
            }
        }
        if (listener != null) {
            listener.onQuerySuccess("inapp", purchases);
        }
    }

    /**
     * 快速支付
     */
    public void launchPurchase(Activity activity, String productId) {
        PayTracker.trackPayStart(productId);
        // Set before the flow starts so that a failed result with no purchases can still name the
        // product.
        pendingProductId = productId;
        billingHelper.launchBillingFlow(activity, productId, "inapp");
        purchaseTypes.put(productId, "inapp");
    }

    /**
     * 支付消耗回调
     */
    @Override
    public void onPurchaseConsumed(String purchaseToken, int responseCode) {
        Purchase purchase = purchasesByToken.get(purchaseToken);
        // Tokens that onPurchasesUpdated did not queue are ignored; because the entry is removed
        // below, a repeated callback for the same token reports nothing.
        if (purchase == null) {
            return;
        }
        if (listener != null) {
            listener.onPaySuccess("inapp", purchase);
        }
        purchasesByToken.remove(purchaseToken);
        purchaseStore.save(purchase);
    }
}
