/*
 * Stand-in for the Chartboost Helium SDK's HeliumInterstitialAd: a load posts on the main thread
 * didReceiveWinningBid (price 0, as no auction runs here), then didCache, and readyToShow then
 * says so; an empty placement gets didCache with an error. A show posts didShow, then didClose
 * (didShow with an error when nothing is loaded).
 */
package com.chartboost.heliumsdk.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class HeliumInterstitialAd {
    private final String placementName;
    private final HeliumInterstitialAdListener listener;
    private volatile boolean ready;

    public HeliumInterstitialAd(String placementName, HeliumInterstitialAdListener listener) {
        this.placementName = placementName;
        this.listener = listener;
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
            listener.didClose(placementName, null);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
