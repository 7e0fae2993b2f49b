/*
 * Stand-in for the Chartboost Helium SDK's HeliumInterstitialAdListener: the events of an
 * interstitial; a non-null error marks a failure.
 */
package com.chartboost.heliumsdk.ad;

import java.util.HashMap;

public interface HeliumInterstitialAdListener {
    void didCache(String placementName, Error error);

    void didReceiveWinningBid(String placementName, HashMap<String, String> bidInfo);

    void didShow(String placementName, Error error);

    void didClose(String placementName, Error error);
}
