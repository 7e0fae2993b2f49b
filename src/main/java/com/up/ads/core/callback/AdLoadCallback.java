package com.up.ads.core.callback;

/**
 * How an adapter's load ends, under the adapter's key; bidding adapters first report their bid.
 */
public interface AdLoadCallback {
    void onLoaded(String key);

    void onFailed(String key, String message);

    /**
     * Forwards to onFailed, so implementers write only onFailed and callers may use either name.
     */
    default void onLoadFailed(String key, String message) {
        onFailed(key, message);
    }

    /** The adapter's bid; the caller answers through the adapter's setBidResult(win). */
    void onBidded(String key, double price, String requestId, String json);
}
