/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load posts onAdLoaded on the main
 * thread (onAdFailedToLoad when no ad unit id was set) and isLoaded then says so; a show posts
 * onAdOpened, then onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static final int ERROR_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener listener;
    private volatile boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        // With no ad unit id, the real InterstitialAd throws IllegalStateException; this stub
        // posts onAdFailedToLoad instead.
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        post(() -> {
            AdListener l = listener;
            if (!valid) {
                if (l != null) l.onAdFailedToLoad(ERROR_INVALID_REQUEST);
                return;
            }
            loaded = true;
            if (l != null) l.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final AdListener l = listener;
        if (l == null) {
            return;
        }
        post(() -> {
            l.onAdOpened();
            l.onAdClosed();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
