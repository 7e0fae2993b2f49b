/*
 * Stand-in for the myTarget SDK's InterstitialAd: a load posts onLoad on the main thread, or onNoAd
 * when the slot id is not positive; a show posts onDisplay, onVideoCompleted, then onDismiss.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final int slotId;
    private InterstitialAdListener listener;
    private volatile boolean loaded;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = false;
        post(() -> {
            InterstitialAdListener l = listener;
            if (slotId <= 0) {
                if (l != null) l.onNoAd("invalid slot id " + slotId, this);
                return;
            }
            loaded = true;
            if (l != null) l.onLoad(this);
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final InterstitialAdListener l = listener;
        if (l != null) {
            post(() -> {
                l.onDisplay(this);
                // This stub calls it on every show. myTarget calls it only when a video ad plays
                // to its end.
                l.onVideoCompleted(this);
                l.onDismiss(this);
            });
        }
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);
    }
}
