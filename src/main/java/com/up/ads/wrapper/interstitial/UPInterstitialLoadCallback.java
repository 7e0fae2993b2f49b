package com.up.ads.wrapper.interstitial;

/**
 * How an interstitial load ends; both carry the placement id.
 */
public interface UPInterstitialLoadCallback {
    /**
     * Also sent when the placement is missing from the config or disabled, or when the load times
     * out.
     */
    void onLoadFailed(String placeId);

    void onLoadSuccessed(String placeId);
}
