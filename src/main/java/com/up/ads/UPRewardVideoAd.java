package com.up.ads;

import android.app.Activity;
import android.content.Intent;

import com.up.ads.debug.UPRewardVideoDebugActivity;
import com.up.ads.wrapper.video.VideoAdWrapper;

/**
 * The app's reward video. There is one reward pool, so there is one object, shared by every
 * caller; each getInstance hands it the caller's Activity to show in.
 */
public class UPRewardVideoAd extends VideoAdWrapper {
    private static UPRewardVideoAd instance;

    private UPRewardVideoAd(Activity activity) {
        super(activity);
    }

    public static synchronized UPRewardVideoAd getInstance(Activity activity) {
        if (instance == null) {
            instance = new UPRewardVideoAd(activity);
        } else {
            // Only the Activity changes. The listener and callback set earlier stay in place for
            // the new caller.
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * The app hears nothing more from this object, and the next getInstance makes a new one; the
     * ads already loaded stay with the pool's loader.
     */
    public void destroy() {
        adListener = null;
        loadCallback = null;
        // Same lock as the static synchronized getInstance. The identity check stops an already
        // replaced object from clearing the newer instance when it is destroyed.
        synchronized (UPRewardVideoAd.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Lists the reward networks of the config, each to load and show, with a log of its events. */
    public static void showVideoDebugActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UPRewardVideoDebugActivity.class));
    }
}
