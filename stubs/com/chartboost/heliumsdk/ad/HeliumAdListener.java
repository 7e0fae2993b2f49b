/*
 * Stand-in for the events that the Chartboost Helium SDK's interstitial and rewarded listeners
 * share; a non-null error marks a failure.
 */
package com.chartboost.heliumsdk.ad;

import java.util.HashMap;

public interface HeliumAdListener {
    void didCache(String placementName, Error error);

    void didReceiveWinningBid(String placementName, HashMap<String, String> bidInfo);

    void didShow(String placementName, Error error);

    void didClose(String placementName, Error error);
}
