/*
 * Stand-in for Nend's rewarded video (net.nend.android.NendAdRewardedVideo): loadAd posts onLoaded
 * on the main thread (onFailedToLoad when the spot id or api key is missing), and isLoaded then
 * says so; showAd posts onShown, onStarted, onCompleted, onRewarded, then onClosed (onFailedToPlay
 * when nothing is loaded).
 */
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NendAdRewardedVideo extends NendAdVideo {
    /** Error code of a load refused for a missing spot id or api key. */
    private static final int ERROR_REFUSED = 1;

    private final int spotId;
    private final String apiKey;
    private NendAdRewardedListener listener;
    private boolean loaded;

    public NendAdRewardedVideo(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void setAdListener(NendAdRewardedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean refused = spotId <= 0 || TextUtils.isEmpty(apiKey);
        post(() -> {
            loaded = !refused;
            if (listener == null) {
                return;
            }
            if (refused) {
                listener.onFailedToLoad(this, ERROR_REFUSED);
            } else {
                listener.onLoaded(this);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity) {
        boolean wasLoaded = loaded;
        loaded = false;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!wasLoaded) {
                listener.onFailedToPlay(this);
                return;
            }
            // Shows nothing and rewards at once; Nend's rewarded video plays first and calls
            // onRewarded only once it has been watched.
            listener.onShown(this);
            listener.onStarted(this);
            listener.onCompleted(this);
            listener.onRewarded(this, new NendAdRewardItem());
            listener.onClosed(this);
        });
    }

    public void releaseAd() {
        loaded = false;
        listener = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
