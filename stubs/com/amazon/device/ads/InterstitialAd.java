/*
 * Stand-in for the Amazon Mobile Ads SDK's InterstitialAd: a load posts onAdLoaded on the main
 * thread (onAdFailedToLoad when no app key is registered) and isReady then says so; showAd posts
 * onAdDismissed when the ad is closed, and answers false when nothing is loaded.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private static final int ERROR_NO_APP_KEY = 1;

    private AdListener listener;
    private volatile boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        ready = false;
        final boolean valid = AdRegistration.hasAppKey();
        post(() -> {
            AdListener l = listener;
            if (!valid) {
                if (l != null) l.onAdFailedToLoad(this, new AdError(ERROR_NO_APP_KEY, "no app key registered"));
                return;
            }
            ready = true;
            if (l != null) l.onAdLoaded(this, new AdProperties());
        });
    }

    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        final AdListener l = listener;
        if (l != null) {
            post(() -> l.onAdDismissed(this));
        }
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
