/*
 * Stand-in for the Playable ad SDK's recommended ads entry (com.sw.playablead.app.PlayableRecommendedAd):
 * init takes the app key that the interstitial and rewarded ads made by newIlAd/newRdAd load with.
 */
package com.sw.playablead.app;

import android.content.Context;

public class PlayableRecommendedAd {
    private static String appKey;

    public static void init(Context context, String appKey, boolean foreign) {
        PlayableRecommendedAd.appKey = appKey;
    }

    public static PlayableRecommendedInterstitialAd newIlAd() {
        return new PlayableRecommendedInterstitialAd(appKey);
    }

    public static PlayableRecommendedRewardAd newRdAd() {
        return new PlayableRecommendedRewardAd(appKey);
    }
}
