/*
 * Stand-in for Facebook Audience Network's bidding kit FBAdBidResponse: the answer to a bid
 * request. Its price is 0, as no auction runs here; win and loss notices go nowhere.
 */
package com.facebook.bidding;

public class FBAdBidResponse {
    private final boolean success;
    private final String placementId;
    private final String payload;

    FBAdBidResponse(boolean success, String placementId, String payload) {
        this.success = success;
        this.placementId = placementId;
        this.payload = payload;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getPrice() {
        return 0;
    }

    public String getCurrency() {
        return "USD";
    }

    public void notifyWin() {
    }

    public void notifyLoss() {
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return payload;
    }
}
