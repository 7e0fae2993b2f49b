package com.up.ads.wrapper.interstitial;

/**
 * Hears a shown interstitial: displayed, clicked, closed.
 */
public interface UPInterstitialAdListener {
    void onClicked();

    /**
     * Also called when show finds no ad to show, so the game always hears back.
     */
    void onClosed();

    void onDisplayed();
}
