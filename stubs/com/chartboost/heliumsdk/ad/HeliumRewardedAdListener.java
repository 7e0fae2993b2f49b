/*
 * Stand-in for the Chartboost Helium SDK's HeliumRewardedAdListener: the events of a rewarded ad,
 * HeliumAdListener's and the reward.
 */
package com.chartboost.heliumsdk.ad;

public interface HeliumRewardedAdListener extends HeliumAdListener {
    void didReceiveReward(String placementName, String reward);
}
