/*
 * Stand-in for Facebook Audience Network's bidding kit FBAdBidRequest: asks for a bid on a
 * placement. No auction runs here, so getFBBid posts on the main thread a bid at price 0 for the
 * placement, whose payload loads it; a request with an empty app or placement id gets an
 * unsuccessful response.
 */
package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FBAdBidRequest {
    private final String appId;
    private final String placementId;

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.appId = appId;
        this.placementId = placementId;
    }

    /**
     * The platform id is dropped here; the real request sends it with the bid.
     */
    public FBAdBidRequest withPlatformId(String platformId) {
        return this;
    }

    public void getFBBid(final BidResponseCallback callback) {
        final boolean valid = appId != null && !appId.isEmpty() && placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() ->
                callback.handleBidResponse(new FBAdBidResponse(valid, placementId, valid ? placementId : null)));
    }

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }
}
