/*
 * Stand-in for the Chartboost Helium SDK's HeliumInterstitialAdListener: the events of an
 * interstitial (HeliumAdListener).
 */
package com.chartboost.heliumsdk.ad;

public interface HeliumInterstitialAdListener extends HeliumAdListener {
}
