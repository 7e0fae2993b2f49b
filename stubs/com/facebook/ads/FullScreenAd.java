/*
 * Stand-in for what Facebook Audience Network's InterstitialAd and RewardedVideoAd share: a load
 * (plain or from a bid payload) posts onAdLoaded on the main thread, or onError when the placement
 * id or payload is empty, and isAdLoaded then says so; a show posts the ad's own events; a
 * destroyed ad counts as invalidated.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private static final int ERROR_INVALID_REQUEST = 1;

    private final String placementId;
    private L listener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    /** The events of a show, in order. */
    abstract void played(L listener);

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(placementId);
    }

    public void loadAdFromBid(String payload) {
        load(payload);
    }

    private void load(String what) {
        loaded = false;
        final boolean valid = placementId != null && !placementId.isEmpty() && what != null && !what.isEmpty();
        post(() -> {
            L l = listener;
            if (!valid) {
                if (l != null) l.onError(this, new AdError(ERROR_INVALID_REQUEST, "empty placement id or bid payload"));
                return;
            }
            loaded = true;
            if (l != null) l.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final L l = listener;
        if (l != null) {
            post(() -> played(l));
        }
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
        destroyed = true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
