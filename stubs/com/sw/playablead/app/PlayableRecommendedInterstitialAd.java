/*
 * Stand-in for the Playable ad SDK's recommended interstitial
 * (com.sw.playablead.app.PlayableRecommendedInterstitialAd); load and show behave as PlayableAd says.
 */
package com.sw.playablead.app;

public class PlayableRecommendedInterstitialAd extends PlayableAd {
    PlayableRecommendedInterstitialAd(String appKey) {
        super(appKey);
    }

    public void setAdListener(PlayableAdListener listener) {
        listen(listener);
    }
}
