/*
 * Wraps a Google Mobile Ads rewarded ad as a reward-video adapter. load builds an AdRequest with
 * privacy and child-audience extras. It then queues a task on AdExecutor that initializes
 * MobileAds, creates a RewardedAd and loads it with loadCallback. That callback sets the ready and
 * loading flags and reports to the stored AdLoadCallback. show plays the ad only while isReady
 * holds, and rewardedCallback passes open, close, reward and show-failure events to settings;
 * opening also starts ForegroundMonitor for click timing, which is stopped 1500 ms after the
 * close.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.lifecycle.ForegroundMonitor;
import com.up.ads.internal.constants.EncodingConstants;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.internal.util.StatsEvent;
import com.up.ads.stats.StatsKeys;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

import java.net.URLEncoder;
import java.util.HashMap;

// 这是 rewardedAd
public class AdmobRewardVideoAdapter extends BaseRewardVideoAdapter {
    /**
     * Set true only by a successful load, and cleared when a load starts, fails, or the ad opens
     * or closes, so one loaded ad can be shown only once.
     */
    private boolean ready = false;
    /**
     * True from the start of a load until loadCallback reports or the load task throws; while it
     * is true, further load calls only replace the stored callback.
     */
    private boolean loading = false;
    private Activity activity;
    private RewardedAd rewardedAd;
    private AdLoadCallback adCallback;

    /**
     * The cast holds because create passes only an Activity.
     */
    private AdmobRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    /**
     * Returns null for any non-Activity context, because the adapter keeps the Activity and shows
     * with it.
     */
    public static AdmobRewardVideoAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new AdmobRewardVideoAdapter(context);
    }

    /**
     * When the monitor reports a time, the open counts as a click: settings are told, and a click
     * stat is sent with the URL-encoded tracking info and the open-to-click gap. For example,
     * startTime 1000 and time 4500 give "3500".
     */
    private void trackClick() {
        final long startTime = System.currentTimeMillis();
        ForegroundMonitor.start(new ForegroundMonitor.ElapsedListener() {
            @Override
            public void onElapsed(long time) {
                LogHelper.d("Video clicked by AdClickerHelper " + getType());
                if (settings != null) {
                    settings.onClicked();
                }

                // Any failure while building or sending the stat is swallowed; settings have
                // already been told of the click by then.
                try {
                    HashMap extra = new HashMap<>();
                    if (adConfig != null) {
                        extra.put(StatsKeys.KEY_TRACKING_INFO, URLEncoder.encode(adConfig.trackingInfo, EncodingConstants.CHARSET));
                    }
                    extra.put(StatsKeys.KEY_STATS_INFO, getStatsInfo());
                    extra.put("__open_to_click", time - startTime + "");
                    StatsEvent.create().setName("_NEW_RDA_N_CLICK").setExtras(extra).send();
                } catch (Throwable ignored) {
                }
            }
        });
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return AdNetwork.ADMOB_NEW.getTypeName();
    }

    @Override
    public boolean isReady() {
        // All three must hold: an ad object exists, its load succeeded and it has not yet opened
        // or closed, and the network is still reported available.
        return rewardedAd != null && ready && AdNetworkAvailability.isAdmobNewAvailable();
    }

    @Override
    public void load(AdLoadCallback callback) {
        // With no config, or no ad unit id, the call returns without storing or calling the
        // callback.
        if (adConfig == null) {
            return;
        }

        if (TextUtils.isEmpty(adConfig.adUnitId)) {
            LogHelper.w("AdmobNewRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // The callback is stored before the loading check, so a call made during a load sends that
        // load's result to the newest callback.
        this.adCallback = callback;
        if (loading) {
            // 不能多个
            return;
        }

        Bundle extra = new Bundle();
        extra.putBoolean("_noRefresh", true);
        // Without privacy consent, the request asks for non-personalized ads by setting npa to
        // "1".
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity)) {
            extra.putString("npa", "1");
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // For child users, the content rating is capped at G and the request is tagged as
        // child-directed.
        if (UPAdsSdk.isChild()) {
            extra.putString("max_ad_content_rating", "G");
            builder.tagForChildDirectedTreatment(true);
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extra);
        final AdRequest request = builder.build();

        // Both flags are set before the task is queued, so a second load returns early even before
        // the task runs.
        ready = false;
        loading = true;

        // Initialization, creation and the load itself run as a task on AdExecutor, not inside
        // this call.
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // MobileAds is initialized only when an app id is configured, and this is
                    // repeated on every load.
                    if (!TextUtils.isEmpty(adConfig.appId)) {
                        MobileAds.initialize(activity, adConfig.appId);
                    }
                    // Each load replaces any earlier RewardedAd, and ready was cleared above, so
                    // isReady stays false until this new ad loads.
                    rewardedAd = new RewardedAd(activity, adConfig.adUnitId);

                    // The load start is marked only after the ad object has been created, right
                    // before loadAd.
                    AdmobRewardVideoAdapter.super.markLoadStart();
                    rewardedAd.loadAd(request, loadCallback);
                } catch (Throwable e) {
                    // No load callback follows an exception thrown before loadAd, so loading is
                    // cleared here and a later load goes through.
                    loading = false;
                    if (adCallback != null) {
                        adCallback.onLoadFailed(adConfig.getKey(), "AdmobNewRewardVideoAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        try {
            // Shows only a loaded, unopened ad. Exceptions from show are swallowed, and nothing is
            // reported to settings for them.
            if (isReady()) {
                rewardedAd.show(activity, rewardedCallback);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Both outcomes clear loading (as does an exception in the load task), which is what allows the
     * next load call to go through.
     */
    RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        // A failed load clears both flags and puts the SDK error code into the failure message.
        @Override
        public void onRewardedAdFailedToLoad(int code) {
            LogHelper.d("Video failed callback from " + getType());
            loading = false;
            ready = false;

            if (adCallback != null) {
                adCallback.onLoadFailed(adConfig.getKey(), "AdmobNewRewardVideoAdapter failed with code: " + code);
            }
        }

        // Success is marked on the base class before the callback runs, so the base load state is
        // already updated when the listener hears of it.
        @Override
        public void onRewardedAdLoaded() {
            LogHelper.d("Video loaded callback from " + getType());
            loading = false;
            ready = true;

            AdmobRewardVideoAdapter.super.markLoadSuccess();
            if (adCallback != null) {
                adCallback.onLoaded(adConfig.getKey());
            }
        }
    };

    RewardedAdCallback rewardedCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdClosed() {
            LogHelper.d("Video closed callback from " + getType());
            ready = false;
            if (settings != null) {
                settings.onClosed();
            }

            // The monitor started on open keeps running for 1500 ms after the close and is then
            // stopped.
            AdExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    ForegroundMonitor.stop();
                }
            }, 1500);
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            LogHelper.d("Video rewarded callback from " + getType());
            if (settings != null) {
                settings.onRewarded();
            }
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            LogHelper.w("Video open fail callback from " + getType());
            if (settings != null) {
                settings.onShowFailed("Admob_new Video callback with " + errorCode);
            }
        }

        // Opening starts click timing and clears ready before settings are told, so isReady is
        // already false if the listener calls show.
        @Override
        public void onRewardedAdOpened() {
            LogHelper.d("Video opened callback from " + getType());
            trackClick();
            ready = false;
            if (settings != null) {
                settings.onOpened();
            }
        }
    };
}
