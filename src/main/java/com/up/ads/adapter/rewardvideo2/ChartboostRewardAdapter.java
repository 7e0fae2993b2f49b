/*
 * Wraps Chartboost rewarded video as a BaseRewardVideoAdapter through one shared instance.
 * getInstance creates that instance once and rebinds it to each Activity passed in. On first use,
 * load installs chartboostDelegate and starts the SDK. Each load then caches a video for
 * config.location, and show plays it once isReady finds it cached. Results come back through the
 * delegate: cache results go to the callback stored by the latest load, while display, click and
 * close go to the settings kept in AdSettingsHolder. The static initialized flag is set only by
 * the delegate's didInitialize, which also starts the first cache.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.adapter.AdSettings;
import com.up.ads.adapter.AdSettingsHolder;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

/**
 * Chartboost adapter for one process-wide instance bound to the latest Activity passed in. The
 * Chartboost delegate and its static state are shared, so per-load settings live in
 * AdSettingsHolder.
 */
public class ChartboostRewardAdapter extends BaseRewardVideoAdapter {

    /**
     * The single shared adapter, created lazily by getInstance. Nothing in this class resets it.
     */
    private static ChartboostRewardAdapter instance;
    /**
     * Overwritten on every getInstance call, so loads and shows use the Activity of the most
     * recent caller.
     */
    private Activity activity;
    /**
     * Callback from the most recent load, which the delegate reports cache results to. Calling
     * load again replaces it, so the earlier caller gets no further results.
     */
    private AdLoadCallback adCallback;

    /**
     * Set true only by the delegate's didInitialize. While it is false, load calls startWithAppId
     * again. It is public and static, so it spans the process.
     */
    public static boolean initialized;

    /**
     * The cast is unchecked here, because getInstance reaches this only after its instanceof
     * Activity test.
     */
    private ChartboostRewardAdapter(Context context) {
        activity = (Activity) context;
    }

    public static ChartboostRewardAdapter getInstance(Context context) {

        // A non-Activity context, such as an Application, yields null instead of an adapter,
        // because the SDK calls below take an Activity.
        if (!(context instanceof Activity)) {
            return null;
        }
        // Double-checked creation. Later calls return the first instance, handing it their
        // Activity for its loads and shows.
        if (instance == null) {
            synchronized (ChartboostRewardAdapter.class) {
                if (instance == null) {
                    instance = new ChartboostRewardAdapter(context);
                }
            }
        }
        instance.activity = (Activity) context;
        return instance;
    }

    @Override
    public void setSettings(AdSettings settings) {// the instance is shared, so the listener is kept in a static holder
        AdSettingsHolder.setChartboostSettings(settings);
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getType() {
        return AdNetwork.CHARTBOOST.getName();
    }

    @Override
    public boolean isReady() {
        // Chartboost checks by location name, so config.location must be set first. load()
        // defaults it to "Default".
        return Chartboost.hasRewardedVideo(config.location) && AdNetworkAvailability.isChartboostAvailable();
    }


    @Override
    public void load(AdLoadCallback callback) {
        // A missing or incomplete config returns without calling the callback, so the caller gets
        // no result at all.
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appSignature)) {
            LogHelper.w("ChartboostRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // Fills in a location so isReady, cacheRewardedVideo and showRewardedVideo always have a
        // name to use.
        if (TextUtils.isEmpty(config.location)) {
            config.location = "Default";
        }
        adCallback = callback;
        // On this fast path the SDK has started and already holds a video, so success is reported
        // at once under config.getKey(). That key differs from the networkName_location id used by
        // the delegate.
        if (initialized && isReady()) {
            super.clearLoadState();
            if (callback != null) {
                callback.onLoaded(config.getKey());
            }
        } else {
            // The delegate is registered before startWithAppId, so didInitialize reaches it. Data
            // collection is restricted while privacy info is not accepted.
            if (!initialized) {

                Chartboost.setDelegate(chartboostDelegate);
                Chartboost.restrictDataCollection(activity, !AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity));
                Chartboost.startWithAppId(activity, config.appId, config.appSignature);
            }
            // Replays the SDK's Activity lifecycle hooks with the current Activity before caching.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            // On a first load, didInitialize also calls markLoadStart and cacheRewardedVideo, so
            // the cache can be requested twice.
            super.markLoadStart();
            Chartboost.cacheRewardedVideo(config.location);
            Chartboost.onCreate(activity);
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }


    /**
     * Registered through Chartboost.setDelegate only while initialized is false. Because the
     * adapter is a single instance, every callback reads the current config and adCallback.
     */
    ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        @Override
        public void didCacheInterstitial(final String location) {
            LogHelper.d("Video loaded callback from " + getType() + " didCacheInterstitial");
            super.didCacheInterstitial(location);
            if (adCallback != null) {
                // Loaded and failed ids are reported as networkName + "_" + location, e.g.
                // "u1_Default".
                adCallback.onLoaded(config.networkName + "_" + location);
            }
        }

        // Only the rewarded-video cache records markLoadSuccess. The interstitial cache callback
        // reports to adCallback without it.
        @Override
        public void didCacheRewardedVideo(final String location) {
            LogHelper.d("Video loaded callback from " + getType() + " didCacheRewardedVideo");
            super.didCacheRewardedVideo(location);
            ChartboostRewardAdapter.super.markLoadSuccess();
            if (adCallback != null) {
                adCallback.onLoaded(config.networkName + "_" + location);
            }
        }

        @Override
        public void didInitialize() {
            // Marks the SDK as started so later loads skip startWithAppId, then begins caching for
            // the current config.location.
            LogHelper.d("Video inited callback from " + getType() + " didInitialize");
            super.didInitialize();
            initialized = true;
            ChartboostRewardAdapter.super.markLoadStart();
            Chartboost.cacheRewardedVideo(config.location);
        }

        // A failure carries the same networkName_location id that a success would, with the
        // CBImpressionError text as the reason.
        @Override
        public void didFailToLoadInterstitial(final String location, final CBError.CBImpressionError error) {
            LogHelper.d("Video failed callback from " + getType() + " didFailToLoadInterstitial");
            super.didFailToLoadInterstitial(location, error);
            if (adCallback != null) {
                adCallback.onFailed(config.networkName + "_" + location, "ChartboostRewardVideoAdapter failed with code: " + error.toString());
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(final String location, final CBError.CBImpressionError error) {
            LogHelper.d("Video failed callback from " + getType() + " didFailToLoadRewardedVideo");
            super.didFailToLoadRewardedVideo(location, error);
            if (adCallback != null) {
                adCallback.onFailed(config.networkName + "_" + location, "ChartboostRewardVideoAdapter failed with code: " + error.toString());
            }
        }

        // Display events go to the static settings, not to adCallback, and are dropped when no
        // settings have been set.
        @Override
        public void didDisplayInterstitial(final String location) {//DidDisplayInterstitial
            LogHelper.d("Video opened callback from " + getType() + " didDisplayInterstitial");
            super.didDisplayInterstitial(location);
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onOpened();
            }
        }

        @Override
        public void didDisplayRewardedVideo(final String location) {//DidDisplayRewardedVideo
            LogHelper.d("Video opened callback from " + getType() + " didDisplayRewardedVideo");
            super.didDisplayRewardedVideo(location);
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onOpened();
            }
        }

        // A click reports onClicked and then onClosed to the settings.
        @Override
        public void didClickInterstitial(final String location) {
            LogHelper.d("Video clicked callback from " + getType() + " didClickInterstitial");
            super.didClickInterstitial(location);
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onClicked();
            }
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onClosed();
            }
        }

        @Override
        public void didClickRewardedVideo(final String location) {
            LogHelper.d("Video clicked callback from " + getType() + " didClickRewardedVideo");
            super.didClickRewardedVideo(location);
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onClicked();
            }
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onClosed();
            }
        }

        @Override
        public void didCloseInterstitial(final String location) {
            LogHelper.d("Video closed callback from " + getType() + " didCloseInterstitial");
            super.didCloseInterstitial(location);
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onClosed();
            }
        }

        @Override
        public void didCloseRewardedVideo(final String location) {//DidCloseRewardedVideo
            LogHelper.d("Video closed callback from " + getType() + " didCloseRewardedVideo");
            super.didCloseRewardedVideo(location);
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onClosed();
            }
        }
    };


    @Override
    public void show() {
        // When isReady fails, nothing happens and no show failure is reported. The lifecycle hooks
        // are replayed first because another caller may have rebound the Activity.
        if (isReady()) {
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.showRewardedVideo(config.location);
        }
    }
}
