/*
 * Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: the shared rewarded-video ad that
 * MobileAds.getRewardedVideoAdInstance hands out.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void destroy(Context context);
}
