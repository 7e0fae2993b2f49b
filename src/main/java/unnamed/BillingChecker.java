/*
 * Sends a batch of purchases to a pay server for verification, logging and reporting each step.
 * checkByServer indexes the purchases into skuMap and joins their ids into a comma list that
 * serves as the stats key. It then fills the Requester with the attribution id and a JSON array of
 * per-purchase fields, and fires the request. The callback reports failure or success, then parses
 * the response_data array into BillingResult items and reports them. One Requester is built per
 * checker, with its URL set once here and reused for every check.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.prosfun.core.pay.PayConfig;
import com.prosfun.core.pay.PayStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BillingChecker {

    private Context context;

    private Requester requester;
    private Map<String, Purchase> skuMap;

    BillingChecker(Context context) {
        this.context = context;
        this.requester = new Requester(context);
        requester.setUrl(PayConfig
                .getServerUrl(context));
    }

    /**
     * Each purchase becomes an object with ssp_id, ssp_token and ssp_pkg. One that throws
     * JSONException is skipped, so the array can be shorter than the list.
     */
    private JSONArray toJsonArray(List<Purchase> list) {
        JSONArray jsonArray = new JSONArray();
        for (Purchase details : list) {
            JSONObject json = new JSONObject();
            try {
                json.put("ssp_id", details.VcNta());
                json.put("ssp_token", details.YxSVj());
                json.put("ssp_pkg", details.rgDjg());
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AdLog.d("PayAPI", String.format("[createReqJsonStr] req count: %d", jsonArray.length()));
        return jsonArray;
    }

    /**
     * Rebuilds skuMap on each call, reusing the map after the first. Purchases sharing the same
     * VcNta value keep only the last one.
     */
    private void indexSkus(List<Purchase> list) {
        if (skuMap == null) {
            skuMap = new HashMap<>(list.size());
        } else {
            skuMap.clear();
        }

        for (Purchase details : list) {
            skuMap.put(details.VcNta(), details);
        }
    }

    /**
     * Ids are separated by commas with no trailing comma, e.g. ids a, b, c give "a,b,c". An empty
     * list gives "".
     */
    private String joinSkuIds(List<Purchase> list) {
        StringBuilder sb = new StringBuilder();
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            sb.append(list.get(i).VcNta());
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns null when response_data is missing or empty, which the success callback treats as
     * nothing to report. Entries that are not JSON objects, or that throw while being read, are
     * skipped.
     */
    private List<BillingResult> parseResponse(JSONObject json) {
        JSONArray array = json.optJSONArray("response_data");
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<BillingResult> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            try {
                Object object = array.get(i);
                if (object instanceof JSONObject) {
                    BillingResult item = new BillingResult();
                    item.parse((JSONObject) object);
                    result.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    void checkByServer(List<Purchase> skuDetails) {
        indexSkus(skuDetails);
        // request start.
        final String skuIds = joinSkuIds(skuDetails);
        AdLog.d("PayAPI", String.format("[checkByServer] req : %s", skuIds));
        PayStats.reportCheckStart(skuIds);

        // skuIds is captured as a final local, so both callbacks report against the same key
        // passed to reportCheckStart.
        CacheableRequest request = requester.put("appsflyer_id", AttributionInfo.getInstance(context).getAppsflyerId())
                .put("ssp_check_list", toJsonArray(skuDetails))
                .setCallback(new CacheableRequest.ResultCallback<JSONObject>() {
                    @Override
                    public void onError(int code, String message) {
                        AdLog.d("PayAPI", String.format("[checkByServer] sspIds: %s code: %d msg: %s", skuIds, code, message));
                        PayStats.reportCheckFailed(skuIds, message);
                    }

                    @Override
                    public void onSuccess(JSONObject response, boolean fromCache) {
                        AdLog.d("PayAPI", String.format("[checkByServer] req success: %s", response.toString()));
                        // Success is reported before parsing, so a response with no results still
                        // counts as a successful check.
                        PayStats.reportCheckSuccess(skuIds);
                        // parse the response json
                        List<BillingResult> results = parseResponse(response);
                        if (results == null) {
                            return;
                        }

                        // check for status report.
                        PayStats.reportCheckResults(results);

                        // we can get the sku from result.
                        for (BillingResult item : results) {
                            AdLog.d("PayAPI", String.format("[checkByServer] ck sku=%s, isValid=%s", item.skuId, item.isValid()));
                        }
                    }
                });
        request.execute();
    }
}
