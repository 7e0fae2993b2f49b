/*
 * Stand-in for Facebook Audience Network's AdView: a banner view. A load posts onAdLoaded on the
 * main thread, or onError when the placement id is empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private static final int ERROR_INVALID_PLACEMENT = 1;

    private final String placementId;
    private AdListener listener;

    /**
     * The size is ignored in this stub; the real view is laid out at that size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean valid = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener;
            if (l == null) return;
            if (valid) l.onAdLoaded(this);
            else l.onError(this, new AdError(ERROR_INVALID_PLACEMENT, "empty placement id"));
        });
    }

    public void destroy() {
        listener = null;
    }
}
