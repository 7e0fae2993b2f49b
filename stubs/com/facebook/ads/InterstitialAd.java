/*
 * Stand-in for Facebook Audience Network's InterstitialAd (see FullScreenAd): a show posts
 * onInterstitialDisplayed, onLoggingImpression, then onInterstitialDismissed.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void played(InterstitialAdListener l) {
        l.onInterstitialDisplayed(this);
        l.onLoggingImpression(this);
        l.onInterstitialDismissed(this);
    }
}
