/*
 * Stand-in for the Playable ad SDK's recommended rewarded ad
 * (com.sw.playablead.app.PlayableRecommendedRewardAd); load and show behave as PlayableAd says.
 */
package com.sw.playablead.app;

public class PlayableRecommendedRewardAd extends PlayableAd {
    PlayableRecommendedRewardAd(String appKey) {
        super(appKey);
    }

    public void setAdListener(PlayableRewardListener listener) {
        listen(listener);
    }
}
