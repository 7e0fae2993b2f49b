package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.prosfun.core.pay.BillingManager;
import com.prosfun.core.pay.BillingUpdatesListener;
import com.prosfun.core.pay.PayConfig;
import com.prosfun.core.pay.PayListener;
import com.prosfun.core.pay.PayResult;
import com.prosfun.core.pay.PurchaseTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 只支持sub相关api
 * 只需要处理支付流程相关即可
 *
 */

public class SubsPurchaseHandler implements BillingUpdatesListener {

    private Context mContext;
    private String skuId;
    private BillingManager payManager;

    private final PayListener m_listener;

    //需要当前sdk直接处理的sdk，和全局商品id保持一致
    private String[] skuIdArray;

    private BillingChecker subsChecker;


    /**
     * 构造方法
     *
     */
    public SubsPurchaseHandler(Context activity, String[] skuIdArray, PayListener m_listener) {
        this.m_listener = m_listener;
        // Sets the global billing config before the manager below is created, so it takes effect
        // even when the handler stops early on a null array.
        BillingManager.setConfig(PayConfig.fromContext(activity));
        this.mContext = activity;
        this.skuIdArray = skuIdArray;

        // With a null array no manager or checker is created, so subs() would then throw and the
        // update callbacks return at once.
        if(skuIdArray == null){
            AdLog.logError("PayAPI","[check] idArray==null");
            return;
        }
        payManager = new BillingManager(mContext, this);
        subsChecker = new BillingChecker(mContext.getApplicationContext());
    }

    /**
     * Each configured id is reported as a check request, then a fresh BillingManager is built with
     * this as listener, and its purchase results arrive through onPurchasesUpdated.
     */
    private void checkByGp(){
        if(skuIdArray == null){
            return;
        }
        for (String sku : skuIdArray) {
            AdLog.logError("PayAPI",String.format("[checkByGp] ck req %s",sku));
            PurchaseTracker.onCheckRequest(sku);
        }
        payManager = new BillingManager(mContext, this);
    }

    /**
     * Local success is recorded first, then the same list is passed to the server checker; the
     * list may be empty.
     */
    private  void checkByServer(List<Purchase> validProducts){
        checkSuccessByGp(validProducts);
        subsChecker.checkByServer(validProducts);
    }


    /**
     * The BillingResult built here is never handed on; only the tracker call and the log have
     * effect.
     */
    private void checkFailedByGp(String[] skuIdArray){
        if(skuIdArray == null){
            return;
        }
        for (String sku : skuIdArray) {
            BillingResult result = new BillingResult();
            result.failed = true;
            result.finished = true;
            result.skuId = sku;
            AdLog.logError("PayAPI",String.format("[checkFailedByGp] ck failed %s", sku));
            PurchaseTracker.onCheckFailed(sku);
        }
    }

    private void checkSuccessByGp(List<Purchase> purchases){
        for (Purchase purchase : purchases) {
            // The id read here is the one matched against skuIdArray in onPurchasesUpdated.
            String sku = purchase.VcNta();

            BillingResult result = new BillingResult();
            result.failed= false;
            result.finished = true;
            result.skuId  = sku;
            AdLog.logError("PayAPI",String.format("[checkSuccessByGp] ck success %s", sku));
            PurchaseTracker.onCheckSuccess(sku, purchase.YxSVj(), purchase.TsbnF());
        }
    }

    @Override
    public void onBillingClientSetupFinished(){

    }

    @Override
    public void onPayFlowResult(int code, List<Purchase> purchases) {
        // An empty result always counts as a failure for the last id passed to subs(). This runs
        // before the listener null check, so the listener must be non-null here.
        if (purchases == null || purchases.size() == 0) {
            m_listener.onPayFail("subs", skuId, null, PayResult.get(code));
            return;
        }
        if (m_listener != null) {
            // Only code 0 counts as success; every purchase is reported to the listener before the
            // server check starts.
            if (code == 0) {
                for (Purchase purchase : purchases) {
                    m_listener.onPaySuccess("subs", purchase);
                }
                checkByServer(purchases);
            } else {
                for (Purchase purchase : purchases) {
                    m_listener.onPayFail("subs", purchase.VcNta(), purchase, PayResult.get(code));
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases){
        if(skuIdArray == null){
            return ;
        }
        // No purchases at all marks every configured id as failed.
        if (purchases == null || purchases.size() <= 0) {
            checkFailedByGp(skuIdArray);
            return;
        }

        //查询结果中没有的商品按失败处理
        ArrayList<Purchase> filteredPurchases = new ArrayList<>();
        ArrayList<String> missedSkuIds = new ArrayList<>();
        // Keeps at most one purchase per configured id (the first match), and drops purchases
        // whose id is not configured. For example, ids [a, b] and purchases [a, c] give filtered
        // [a] and missed [b].
        for(String reqSkuId:skuIdArray){
            boolean found = false;
            for(int i=0;i < purchases.size();i++){
                Purchase purchase = purchases.get(i);
                if(TextUtils.equals(purchase.VcNta(),reqSkuId)){
                    found = true;
                    filteredPurchases.add(purchase);
                    break;
                }
            }
            if(!found){
                missedSkuIds.add(reqSkuId);
            }
        }

        if(missedSkuIds.size() > 0){
            checkFailedByGp(missedSkuIds.toArray(new String[missedSkuIds.size()]));
        }

        // The server check runs even when the filtered list is empty; the listener then gets the
        // query result and a pay success for each kept purchase.
        checkByServer(filteredPurchases);

        if (m_listener != null) {
            m_listener.onQuerySuccess("subs",filteredPurchases);
        }

        if (m_listener != null) {
            for(Purchase purchase:filteredPurchases){
                m_listener.onPaySuccess("subs", purchase);
            }
        }

    }


    /**
     * The id is stored before launch so onPayFlowResult can name it when no purchases come back.
     */
    public void subs(Activity activity, String skuId) {
        this.skuId = skuId;
        payManager.launchBillingFlow(activity, skuId, "subs");
    }

    public void queryPurchases(){
        checkByGp();
    }


}
