package unnamed;

import org.json.JSONObject;

/**
 * The check of one purchase: by the store (SubsPurchaseHandler) or by the pay server, whose
 * answer gives per purchase "ssp_id" and the "failed" and "finished" flags.
 */
class BillingResult {
    boolean failed;
    boolean finished;
    String skuId;

    void parse(JSONObject json) {
        // An answer without "ssp_id" gives "", not null.
        skuId = json.optString("ssp_id");
        // A missing "failed" counts as failed and a missing "finished" as unfinished, so an answer
        // missing either key is invalid.
        failed = json.optBoolean("failed", true);
        finished = json.optBoolean("finished", false);
    }

    /**
     * A purchase checks out only once its check has finished and not failed.
     */
    boolean isValid() {
        return finished && !failed;
    }
}
