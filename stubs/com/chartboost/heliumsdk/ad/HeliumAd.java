/*
 * Stand-in for what the Chartboost Helium SDK's interstitial and rewarded ads share: a load posts
 * on the main thread didReceiveWinningBid (price 0, as no auction runs here), then didCache, and
 * readyToShow then says so; an empty placement gets didCache with an error. A show posts didShow,
 * the ad's own events, then didClose (didShow with an error when nothing is loaded).
 */
package com.chartboost.heliumsdk.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

abstract class HeliumAd<L extends HeliumAdListener> {
    final String placementName;
    final L listener;
    private volatile boolean ready;

    HeliumAd(String placementName, L listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    /** What the ad tells between didShow and didClose. */
    void shown() {
    }

    public boolean readyToShow() {
        return ready;
    }

    public void load() {
        ready = false;
        post(() -> {
            if (placementName == null || placementName.isEmpty()) {
                listener.didCache(placementName, new Error("empty placement name"));
                return;
            }
            HashMap<String, String> bid = new HashMap<>();
            bid.put("price", "0");
            listener.didReceiveWinningBid(placementName, bid);
            ready = true;
            listener.didCache(placementName, null);
        });
    }

    public void show() {
        if (!ready) {
            post(() -> listener.didShow(placementName, new Error("no ad loaded")));
            return;
        }
        ready = false;
        post(() -> {
            listener.didShow(placementName, null);
            shown();
            listener.didClose(placementName, null);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
