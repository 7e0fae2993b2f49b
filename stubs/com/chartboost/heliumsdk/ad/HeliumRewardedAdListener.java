/*
 * Stand-in for the Chartboost Helium SDK's HeliumRewardedAdListener: the events of a rewarded ad;
 * a non-null error marks a failure.
 */
package com.chartboost.heliumsdk.ad;

import java.util.HashMap;

public interface HeliumRewardedAdListener {
    void didCache(String placementName, Error error);

    void didReceiveWinningBid(String placementName, HashMap<String, String> bidInfo);

    void didShow(String placementName, Error error);

    void didClose(String placementName, Error error);

    void didReceiveReward(String placementName, String reward);
}
