/*
 * Stand-in for AdColony's filled interstitial (com.adcolony.sdk.AdColonyInterstitial): it shows
 * once; show posts onOpened, then onClosed, on the main thread, and the ad is expired from then on
 * (also after destroy).
 */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    /** Answers false when the ad is expired. */
    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onOpened(this);
                listener.onClosed(this);
            }
        });
        return true;
    }

    public void destroy() {
        expired = true;
    }
}
