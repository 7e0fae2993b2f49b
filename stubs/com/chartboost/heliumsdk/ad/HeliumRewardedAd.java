/*
 * Stand-in for the Chartboost Helium SDK's HeliumRewardedAd (see HeliumAd): a show posts didShow,
 * didReceiveReward, then didClose.
 */
package com.chartboost.heliumsdk.ad;

public class HeliumRewardedAd extends HeliumAd<HeliumRewardedAdListener> {
    public HeliumRewardedAd(String placementName, HeliumRewardedAdListener listener) {
        super(placementName, listener);
    }

    @Override
    void shown() {
        listener.didReceiveReward(placementName, "");
    }
}
