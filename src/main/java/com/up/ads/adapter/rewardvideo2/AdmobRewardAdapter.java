/*
 * Loads and shows a Google rewarded video through one shared adapter whose state lives for the
 * whole process. load builds an AdRequest whose extras depend on privacy consent and child mode.
 * It then runs SDK init and the ad load on AdExecutor. The listener turns SDK events into updates
 * of the ready and loading flags, load results for the stored AdLoadCallback, and show events for
 * settings. config must be set before load does anything, and show acts only once isReady is true.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

/**
 * A single adapter is shared, so its callback, flags and SDK ad are common to every caller.
 */
public class AdmobRewardAdapter extends BaseRewardVideoAdapter {
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Created lazily by getInstance and never cleared by the code here.
     */
    private static AdmobRewardAdapter instance;
    private Context context;
    private AdLoadCallback callback;
    /**
     * Set by the loaded callback and cleared when a load starts, on failure, and when the ad opens
     * or closes; isReady reads it only when preload is off.
     */
    private boolean ready = false;
    /**
     * True from the start of a load until a listener callback or a throw in the load task ends it;
     * while true, further loads do not start a new request.
     */
    private boolean loading = false;

    /**
     * Only the context from the first call is kept, and later calls return the same adapter
     * whatever context they pass.
     */
    public static AdmobRewardAdapter getInstance(Context context) {
        if (instance == null) {
            synchronized (AdmobRewardAdapter.class) {
                if (instance == null) {
                    instance = new AdmobRewardAdapter(context);
                }
            }
        }
        return instance;
    }
    private AdmobRewardAdapter(Context context){
        this.context = context;
    }


    @Override
    public String getType() {
        return AdNetwork.ADMOB.getName();
    }

    @Override
    public void load(AdLoadCallback callback) {
        // A missing config or an empty ad unit returns without calling the callback, so the caller
        // gets no load result at all.
        if (config == null) {
            return;
        }
        if ( TextUtils.isEmpty(config.adUnitId)) {
            LogHelper.w("AdmobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // The callback is stored before the loading check, so a repeat call during a load replaces
        // the callback that the running load will report to.
        this.callback = callback;
        if (loading) {
            return;
        }
        Bundle bundle  = new Bundle();
        bundle.putBoolean("_noRefresh", true);
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(context) ) {//未授权时只请求非个性化广告
            bundle.putString("npa", "1");
        }
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // In child mode the request is tagged for child-directed treatment and the extras carry a
        // G content rating.
        if (UPAdsSdk.isChild()) {
            bundle.putString("max_ad_content_rating", "G");
            requestBuilder.tagForChildDirectedTreatment(true);
        }
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        final AdRequest request = requestBuilder.build();
        // The flags are set before the background task runs, so isReady reports false and further
        // load calls return at once until a listener callback (or a throw in the task) resets
        // loading.
        ready = false;
        loading = true;
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK is initialized with the app id only when one is configured;
                    // otherwise the ad instance is fetched without this call.
                    if (!TextUtils.isEmpty(config.appId)) {
                        MobileAds.initialize(UPAdsSdk.getContext(), config.appId);
                    }
                    // The SDK ad instance is fetched once and reused, but the listener is set
                    // again on every load.
                    if (rewardedVideoAd == null) {
                        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(UPAdsSdk.getContext());
                    }
                    rewardedVideoAd.setRewardedVideoAdListener(listener);

                    // The load start is marked before loadAd so the base timing covers the whole
                    // SDK request.
                    AdmobRewardAdapter.super.markLoadStart();

                    rewardedVideoAd.loadAd(config.adUnitId, request);
                } catch (Throwable t) {
                    // No listener callback follows, so loading is cleared here.
                    loading = false;
                    if (AdmobRewardAdapter.this.callback != null) {
                        AdmobRewardAdapter.this.callback.onLoadFailed(config.getKey(),  "AdmobRewardVideoAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        // When not ready, show does nothing and reports no show failure.
        if(isReady()){
            rewardedVideoAd.show();
        }
    }
    RewardedVideoAdListener listener = new RewardedVideoAdListener() {

        @Override
        public void onRewardedVideoAdLoaded() {
            LogHelper.d("Video loaded callback from " + getType());
            AdmobRewardAdapter.super.markLoadSuccess();
            // Loading is cleared here, in the failure callback and when the load task throws.
            ready = true;
            loading = false;
            if (callback != null) {
                callback.onLoaded(config.getKey());
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            loading = false;
            // The SDK's error code is passed on only as text inside the failure message.
            ready = false;
            if (callback != null) {
                callback.onLoadFailed(config.getKey(), "AdmobRewardVideoAdapter failed with code: " + i);
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            LogHelper.d("Video opened callback from " + getType());
            // Clearing ready on open keeps the ad that is being shown from counting as ready
            // again.
            ready = false;
            if (settings != null) {
                settings.onOpened();
            }
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            LogHelper.d("Video closed callback from " + getType());
            ready = false;
            if (settings != null) {
                settings.onClosed();
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {

            LogHelper.d("Video onRewarded callback from " + getType());
            if (settings != null) {
                settings.onRewarded();
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            LogHelper.d("Video clicked callback from " + getType());
            if (settings != null) {
                settings.onClicked();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    };



    @Override
    public boolean isReady() {
        // With preload on, readiness comes from the SDK's isLoaded instead of the ready flag; both
        // branches also need AdMob to be available.
        if(AdExecutor.isPreloadEnabled()){
            return rewardedVideoAd != null && rewardedVideoAd.isLoaded() && AdNetworkAvailability.isAdmobAvailable();
        } else {
            return rewardedVideoAd != null && ready && AdNetworkAvailability.isAdmobAvailable();
        }
    }

    @Override
    public void destroy() {
        try {
            // Any throw is swallowed, including the one raised when no load has created the ad
            // yet.
            rewardedVideoAd.destroy(context);
        } catch (Throwable ignore) {
        }
    }


}
