package com.up.ads;

import android.app.Activity;
import android.content.Intent;

import com.up.ads.debug.UPInterstitialDebugActivity;
import com.up.ads.wrapper.interstitial.InterstitialAdWrapper;

/**
 * The app's interstitial for one placement.
 */
public class UPInterstitialAd extends InterstitialAdWrapper {

    public UPInterstitialAd(Activity activity, String placeId) {
        super(activity, placeId);
    }

    /**
     * The app hears nothing more from this object; the ads already loaded stay with the
     * placement's loader for the next UPInterstitialAd.
     */
    public void destroy() {
        // Only these two references are cleared; nothing is unloaded or cancelled here.
        adListener = null;
        loadCallback = null;
    }

    /** Lists the configured interstitial networks, each to load and show on its own. */
    public static void showInterstitialDebugActivity(Activity activity) {
        // activity must be non-null; the debug screen starts on top of it.
        activity.startActivity(new Intent(activity, UPInterstitialDebugActivity.class));
    }
}
