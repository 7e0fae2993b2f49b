package com.up.ads.wrapper.video;

/**
 * Hears a shown reward video. At its close comes onVideoAdReward or onVideoAdDontReward, then
 * onVideoAdClosed.
 */
public interface UPRewardVideoAdListener {
    void onVideoAdReward();

    void onVideoAdClicked();

    void onVideoAdDisplayed();

    /**
     * Also sent, followed by onVideoAdClosed, when show finds no ad to play.
     */
    void onVideoAdDontReward(String placeId);

    void onVideoAdClosed();
}
