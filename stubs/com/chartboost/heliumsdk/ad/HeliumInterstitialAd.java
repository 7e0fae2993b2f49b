/*
 * Stand-in for the Chartboost Helium SDK's HeliumInterstitialAd (see HeliumAd): a show posts
 * didShow, then didClose.
 */
package com.chartboost.heliumsdk.ad;

public class HeliumInterstitialAd extends HeliumAd<HeliumInterstitialAdListener> {
    public HeliumInterstitialAd(String placementName, HeliumInterstitialAdListener listener) {
        super(placementName, listener);
    }
}
