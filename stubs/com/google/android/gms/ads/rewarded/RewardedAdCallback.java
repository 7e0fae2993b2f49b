/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAdCallback: the events of a RewardedAd's show.
 * Each does nothing until overridden.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onUserEarnedReward(RewardItem reward) {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
