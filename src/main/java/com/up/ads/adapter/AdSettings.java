package com.up.ads.adapter;

/**
 * Hears an ad's show events, the reward included. Interstitial adapters use the onAd names.
 */
public interface AdSettings extends AdRequestListener {
    void onRewarded();

    /**
     * Each onAd name forwards to the plain name; implementations write only the plain ones and
     * onRewarded.
     */
    default void onAdOpened() {
        onOpened();
    }

    default void onAdClicked() {
        onClicked();
    }

    default void onAdClosed() {
        onClosed();
    }

    default void onAdShowFailed(String message) {
        onShowFailed(message);
    }
}
