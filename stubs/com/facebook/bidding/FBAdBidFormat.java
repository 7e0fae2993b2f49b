/*
 * Stand-in for Facebook Audience Network's bidding kit FBAdBidFormat: the ad format a bid is for.
 */
package com.facebook.bidding;

public enum FBAdBidFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
