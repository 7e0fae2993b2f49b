/*
 * Stand-in for the Google Mobile Ads SDK's AdView: a banner view. A load posts onAdLoaded on the
 * main thread, or onAdFailedToLoad when no ad unit id or size was set.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private static final int ERROR_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // The real AdView throws IllegalStateException here instead of failing the load.
        final boolean valid = adUnitId != null && !adUnitId.isEmpty() && adSize != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener;
            if (l == null) return;
            if (valid) l.onAdLoaded();
            else l.onAdFailedToLoad(ERROR_INVALID_REQUEST);
        });
    }

    public void destroy() {
        listener = null;
    }
}
