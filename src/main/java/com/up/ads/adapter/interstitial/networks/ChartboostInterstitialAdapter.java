/*
 * Drives Chartboost interstitials through the SDK's static API for one placement. It shares SDK
 * start-up state with the Chartboost reward adapter through that adapter's static initialized
 * flag. load either reports success at once, when the SDK is started and an interstitial is
 * cached, or it starts the SDK, calls the lifecycle methods and asks for a cache. Results arrive
 * on the delegate, which forwards load outcomes to the stored callback and display events to the
 * settings kept in AdSettingsHolder. The delegate is registered only when this adapter starts the
 * SDK itself.
 */
package com.up.ads.adapter.interstitial.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.AdSettings;
import com.up.ads.adapter.AdSettingsHolder;
import com.up.ads.adapter.rewardvideo2.ChartboostRewardAdapter;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class ChartboostInterstitialAdapter extends BaseInterstitialAdapter {

    private Activity activity;
    private AdLoadCallback loadCallback;

    private ChartboostInterstitialAdapter(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Returns null for a non-Activity context because the constructor and the SDK calls need an
     * Activity; the factory passes that null on to its caller.
     */
    public static ChartboostInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return new ChartboostInterstitialAdapter(context);
    }

    /**
     * Settings go to a static holder rather than the inherited field, because the delegate reads
     * them from there; the last Chartboost adapter to set settings wins.
     */
    @Override
    public void setSettings(AdSettings setting) {
        AdSettingsHolder.setChartboostSettings(setting);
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
        // Readiness comes from the SDK's cache for the placement, not from a local flag, so an
        // interstitial cached for the same placement by any caller counts.
        return Chartboost.hasInterstitial(config.placementName) && AdNetworkAvailability.isChartboostAvailable();

    }

    @Override
    public void load(AdLoadCallback callback) {

        if (config == null) {
            return;
        }

        // Missing credentials end the call without touching the callback.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appSignature)) {
            LogHelper.w("ChartboostInterstitialAdapter \u914d\u7f6e\u6709\u9519\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u53c2\u6570");
            return;
        }


        // An empty placement name is written back into the config as Default, so isReady, show and
        // the cache request all use the same name afterwards.
        if (TextUtils.isEmpty(config.placementName)) {
            config.placementName = "Default";
        }


        this.loadCallback = callback;
        // This fast path applies when the SDK is already started and the placement is cached:
        // success is reported with config.getKey() and no new request is made.
        if (ChartboostRewardAdapter.initialized && isReady()) {
            if (callback != null) {
                callback.onLoaded(config.getKey());
            }
        } else {
            // Only the adapter that performs start-up registers its delegate; if the reward
            // adapter started the SDK first, the delegate it set keeps receiving events.
            if (!ChartboostRewardAdapter.initialized) {
                Chartboost.setDelegate(delegate);
                // restrict data collection until privacy info is accepted
                Chartboost.restrictDataCollection(activity, !(AccessPrivacyInfoManager.isPrivacyInfoAccepted( activity)));
                Chartboost.startWithAppId(activity, config.appId, config.appSignature);
            }
            // The SDK's lifecycle methods are called on the stored Activity before each cache
            // request, and again in show; onCreate is called a second time after the cache
            // request.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            super.logRequest();
            // If the SDK has not finished starting yet, didInitialize issues this cache request
            // again.
            Chartboost.cacheInterstitial(config.placementName);
            Chartboost.onCreate(activity);
        }
    }

    @Override
    public void recycleForPreload() {


    }

    @Override
    public void restoreForPreload() {


    }

    @Override
    public void show() {
        if (this.isReady()) {
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.showInterstitial(config.placementName);
        }
    }

    ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            LogHelper.d("Interstitial loaded callback from " + getType()
                    + " didCacheInterstitial");
            super.didCacheInterstitial(location);

            if (loadCallback != null) {
                // Load results are keyed by networkName, an underscore and the location rather
                // than by config.getKey(); for example, a networkName of cb and a location of
                // Default give cb_Default.
                loadCallback.onLoaded(
                        config.networkName + "_" + location);
            }
        }

        // Rewarded video callbacks are forwarded exactly like the interstitial ones, to the same
        // load callback and the same holder settings.
        @Override
        public void didCacheRewardedVideo(String location) {
            LogHelper.d("Interstitial loaded callback from " + getType()
                    + " didCacheRewardedVideo");
            super.didCacheRewardedVideo(location);

            if (loadCallback != null) {
                loadCallback.onLoaded(
                        config.networkName + "_" + location);
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            LogHelper.d("Interstitial clicked callback from " + getType()
                    + " didClickInterstitial");
            super.didClickInterstitial(location);
            // A click is reported as a click followed by a close, each guarded by its own null
            // check on the holder.
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onAdClicked();
            }
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onAdClosed();
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            LogHelper.d("Interstitial clicked callback from " + getType()
                    + " didClickRewardedVideo");
            super.didClickRewardedVideo(location);

            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onAdClicked();
            }
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onAdClosed();
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            LogHelper.d("Interstitial closed callback from " + getType()
                    + " didCloseInterstitial");
            super.didCloseInterstitial(location);
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onAdClosed();
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            LogHelper.d("Interstitial closed callback from " + getType()
                    + " didCloseRewardedVideo");
            super.didCloseRewardedVideo(location);
            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onAdClosed();
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            LogHelper.d("Interstitial opened callback from " + getType()
                    + " didDisplayInterstitial");
            super.didDisplayInterstitial(location);

            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onAdOpened();
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            LogHelper.d("Interstitial opened callback from " + getType()
                    + " didDisplayRewardedVideo");
            super.didDisplayRewardedVideo(location);

            if (AdSettingsHolder.getChartboostSettings() != null) {
                AdSettingsHolder.getChartboostSettings().onAdOpened();
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            LogHelper.d("Interstitial failed callback from " + getType()
                    + " didFailToLoadInterstitial");
            super.didFailToLoadInterstitial(location, error);

            if (loadCallback != null) {
                loadCallback.onFailed(
                        config.networkName + "_" + location,
                        "ChartboostInterstitialAdapter failed with code: " + error.toString());
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error) {
            LogHelper.d("Interstitial failed callback from " + getType()
                    + " didFailToLoadRewardedVideo");
            super.didFailToLoadRewardedVideo(location, error);

            if (loadCallback != null) {
                loadCallback.onFailed(
                        config.networkName + "_" + location,
                        "ChartboostInterstitialAdapter failed with code: " + error.toString());
            }
        }

        @Override
        public void didInitialize() {
            LogHelper.d("Interstitial inited callback from " + getType()
                    + " didInitialize");
            super.didInitialize();
            // Marks start-up as done for both Chartboost adapters, then requests the cache that
            // load may have issued before start-up completed.
            ChartboostRewardAdapter.initialized = true;
            Chartboost
                    .cacheInterstitial(config.placementName);
        }
    };
}
