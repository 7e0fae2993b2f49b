/*
 * Stand-in for the Playable ad SDK's reward listener (com.sw.playablead.app.PlayableRewardListener):
 * the ad callbacks plus the reward outcome.
 */
package com.sw.playablead.app;

public interface PlayableRewardListener extends PlayableAdListener {
    void onAdReward();

    void onAdNoReward(String reason);
}
