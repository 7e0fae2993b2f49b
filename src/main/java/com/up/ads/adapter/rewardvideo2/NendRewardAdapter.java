/*
 * Wraps a Nend rewarded video that is loaded with the app context and shown on the Activity passed
 * at creation. If a loaded ad already exists, load reports success right away without a new
 * request; otherwise it creates the SDK ad once and starts loading. The listener passes load
 * results to the AdLoadCallback and playback events to settings. destroy releases the ad and nulls
 * it, so the next load builds a new one.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.LogHelper;

import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdVideo;

public class NendRewardAdapter extends BaseRewardVideoAdapter {
    private NendAdRewardedVideo rewardedVideo;
    /**
     * Kept only so showAd has an Activity to play on.
     */
    private Activity activity;
    private AdLoadCallback callback;

    /**
     * Returns null for any context that is not an Activity, so callers must check the result
     * before use.
     */
    public static NendRewardAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new NendRewardAdapter(context);
    }

    private NendRewardAdapter(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdNetwork.NEND.getName();
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (config == null) {
            return;
        }
        // A spot id of 0 counts as missing, just as an empty API key does; both return without a
        // callback.
        if (TextUtils.isEmpty(config.apiKey) || config.spotId == 0) {
            LogHelper.w("NendRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.callback = callback;
        // For an ad that is already loaded, clearLoadState is used instead of markLoadStart and
        // markLoadSuccess. The listener is attached again and onLoaded fires at once on the
        // calling thread.
        if (isReady()) {
            super.clearLoadState();
            rewardedVideo.setAdListener(listener);
            if (this.callback != null) {
                this.callback.onLoaded(config.getKey());
            }
        } else {
            if (rewardedVideo == null) {
                // The SDK ad is built once with the SDK's context and reused by later loads until
                // destroy.
                rewardedVideo = new NendAdRewardedVideo(UPAdsSdk.getContext(), config.spotId, config.apiKey);
            }
            rewardedVideo.setAdListener(listener);
            super.markLoadStart();
            rewardedVideo.loadAd();
        }
    }

    @Override
    public boolean isReady() {
        return rewardedVideo != null && rewardedVideo.isLoaded() && AdNetworkAvailability.isNendAvailable();
    }

    NendAdRewardedListener listener = new NendAdRewardedListener() {

        @Override
        public void onLoaded(NendAdVideo nendAdVideo) {
            LogHelper.d("Video loaded callback from " + getType());
            NendRewardAdapter.super.markLoadSuccess();
            if (callback != null) {
                callback.onLoaded(config.getKey());
            }
        }

        @Override
        public void onStarted(NendAdVideo nendAdVideo) {
            LogHelper.d("Video opened callback from " + getType());
            if (settings != null) {
                settings.onOpened();
            }
        }

        @Override
        public void onStopped(NendAdVideo nendAdVideo) {
        }

        @Override
        public void onClosed(NendAdVideo nendAdVideo) {
            LogHelper.d("Video closed callback from " + getType());
            if (settings != null) {
                settings.onClosed();
            }
        }

        @Override
        public void onCompleted(NendAdVideo nendAdVideo) {
        }

        @Override
        public void onInformationClicked(NendAdVideo nendAdVideo) {
        }

        @Override
        public void onFailedToLoad(NendAdVideo nendAdVideo, int i) {
            // The failure code reaches the callback only inside the message text.
            LogHelper.d("Video failed callback from " + getType());
            if (callback != null) {
                callback.onLoadFailed(config.getKey(), "NendRewardVideoAdapter failed with code: " + i);
            }
        }

        @Override
        public void onFailedToPlay(NendAdVideo nendAdVideo) {
            // A playback failure goes to settings as a show failure with a fixed message, because
            // the SDK gives none.
            LogHelper.w("Video open fail callback from " + getType());
            if (settings != null) {
                settings.onShowFailed("Nend Video callback no message");
            }
        }

        @Override
        public void onRewarded(NendAdVideo nendAdVideo, NendAdRewardItem nendAdRewardItem) {
            LogHelper.d("Video rewarded callback from " + getType());
            if (settings != null) {
                settings.onRewarded();
            }
        }

        @Override
        public void onAdClicked(NendAdVideo nendAdVideo) {
            LogHelper.d("Video clicked callback from " + getType());
            if (settings != null) {
                settings.onClicked();
            }
        }

        @Override
        public void onShown(NendAdVideo nendAdVideo) {
        }
    };

    @Override
    public void show() {
        // When not ready, show does nothing and reports nothing.
        if (isReady()) {
            rewardedVideo.showAd(activity);
        }
    }

    @Override
    public void destroy() {
        if (rewardedVideo != null) {
            // The listener is detached before release, so no callback arrives after destroy.
            rewardedVideo.setAdListener(null);
            rewardedVideo.releaseAd();
            rewardedVideo = null;
        }
    }
}
