/*
 * Stand-in for the Playable ad SDK's shared ad behaviour (package-private; the public ad classes
 * extend it). load posts onAdLoaded on the main thread (onAdLoadFailed for an empty ad id), and
 * isReady then says so; show posts onAdDisplayed, onAdReward for a reward listener, then
 * onAdClosed. An ad that is not ready does not show.
 */
package com.sw.playablead.app;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class PlayableAd {
    private final String adId;
    private PlayableAdListener listener;
    private boolean ready;
    private boolean debug;

    PlayableAd(String adId) {
        this.adId = adId;
    }

    void listen(PlayableAdListener listener) {
        this.listener = listener;
    }

    void debug(boolean debug) {
        this.debug = debug;
    }

    public void load() {
        boolean refused = TextUtils.isEmpty(adId);
        post(() -> {
            ready = !refused;
            if (listener == null) {
                return;
            }
            if (refused) {
                listener.onAdLoadFailed();
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdDisplayed();
            if (listener instanceof PlayableRewardListener) {
                ((PlayableRewardListener) listener).onAdReward();
            }
            listener.onAdClosed();
        });
    }

    void release() {
        ready = false;
        listener = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
