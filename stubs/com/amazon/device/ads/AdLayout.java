/*
 * Stand-in for the Amazon Mobile Ads SDK's AdLayout: a banner view. A load posts onAdLoaded on the
 * main thread, or onAdFailedToLoad when no app key is registered.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdLayout extends View implements Ad {
    private static final int ERROR_NO_APP_KEY = 1;

    private AdListener listener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean valid = AdRegistration.hasAppKey();
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener;
            if (l == null) return;
            if (valid) l.onAdLoaded(this, new AdProperties());
            else l.onAdFailedToLoad(this, new AdError(ERROR_NO_APP_KEY, "no app key registered"));
        });
    }

    public void destroy() {
        listener = null;
    }
}
