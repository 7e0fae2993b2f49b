/*
 * Stand-in for Facebook Audience Network's RewardedVideoAd: a load (plain or from a bid payload)
 * posts onAdLoaded on the main thread, or onError when the placement id or payload is empty, and
 * isAdLoaded then says so; a show posts onLoggingImpression, onRewardedVideoCompleted, then
 * onRewardedVideoClosed. A destroyed ad counts as invalidated.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private static final int ERROR_INVALID_REQUEST = 1;

    private final String placementId;
    private RewardedVideoAdListener listener;
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
            RewardedVideoAdListener l = listener;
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
        final RewardedVideoAdListener l = listener;
        if (l != null) {
            post(() -> {
                l.onLoggingImpression(this);
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
            });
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
