/*
 * Loads and shows an AppLovin incentivized interstitial. Each load applies age and consent privacy
 * flags and takes an SDK instance: the one keyed by config.sdkKey when that is set, otherwise the
 * default one. It then creates an interstitial for config.zoneId, or for the default zone, and
 * preloads it with loadListener. loadListener accepts only a load for the matching zone. show
 * plays the ad with displayListener and clickListener, which forward open, close and click events
 * to settings.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.up.ads.UPAdsSdk;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

public class AppLovinRewardVideoAdapter extends BaseRewardVideoAdapter {

    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    private AdLoadCallback callback;
    /**
     * Copied from config on each load, so loadListener compares received ads against the zone of
     * the latest load.
     */
    private String zoneId;
    private Context context;

    AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            LogHelper.d("Video loaded callback from " + getType());
            // Loads for another zone are ignored; with no zoneId configured the default-zone load
            // is this adapter's own.
            if (TextUtils.isEmpty(zoneId) || zoneId.equals(appLovinAd.getZoneId())) {
                AppLovinRewardVideoAdapter.super.markLoadSuccess();
                if (callback != null) {
                    callback.onLoaded(config.getKey());
                }
            }
        }

        @Override
        public void failedToReceiveAd(int i) {
            LogHelper.d("Video failed callback from " + getType());
            if (callback != null) {
                // The SDK's numeric code is appended to the message; code 204, for example, gives
                // "ApplovinRewardVideoAdapter failed with code: 204".
                callback.onFailed(config.getKey(), "ApplovinRewardVideoAdapter failed with code: " + i);
            }
        }
    };


    @Override
    public void restoreForPreload() {

    }

    @Override
    public void recycleForPreload() {

    }

    AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            LogHelper.d("Video opened callback from " + getType());
            if (settings != null) {
                settings.onOpened();
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            LogHelper.d("Video closed callback from " + getType());
            if (settings != null) {
                settings.onClosed();
            }
        }
    };

    AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            LogHelper.d("Video clicked callback from " + getType());
            if (settings != null) {
                settings.onClicked();
            }
        }
    };

    private AppLovinRewardVideoAdapter(Context context) {
        super();
        this.context = context;
    }

    public static AppLovinRewardVideoAdapter create(Context context) {
        return new AppLovinRewardVideoAdapter(context);
    }

    @Override
    public void destroy() {
        if (incentivizedInterstitial != null) {
            // Only the reference is dropped. isReady then reports false until the next load
            // creates a new interstitial.
            incentivizedInterstitial = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.APPLOVIN.getName();
    }

    @Override
    public boolean isReady() {
        // Ready requires a held interstitial, the SDK reporting it displayable, and AppLovin still
        // being available.
        return incentivizedInterstitial != null && incentivizedInterstitial.isAdReadyToDisplay() && AdNetworkAvailability.isAppLovinAvailable();
    }

    /**
     * 有 sdkKey 时用它获取 SDK 实例，否则用默认实例
     */
    @Override
    public void load(AdLoadCallback callback) {
        if (config == null) return;
        this.callback = callback;
        // The privacy flags are set on every load, before the SDK instance is obtained.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(UPAdsSdk.isChild(), context);
        AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context), context);
        AppLovinSdk appLovinSdk;

        String sdkKey = config.sdkKey;

        if (TextUtils.isEmpty(sdkKey)) {
            appLovinSdk = AppLovinSdk.getInstance(context);
        } else {
            appLovinSdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(), context);
        }

        // A null SDK is reported as a failure before markLoadStart, so the timing state is left as
        // it was.
        if (appLovinSdk == null) {
            if (callback != null) {
                callback.onFailed(config.getKey(), "ApplovinRewardVideoAdapter failed  with message: sdk is null");
            }
            return;
        }

        zoneId = config.zoneId;


        // An empty zoneId uses the default-zone interstitial; otherwise the interstitial is bound
        // to zoneId.
        incentivizedInterstitial = TextUtils.isEmpty(zoneId) ?
                AppLovinIncentivizedInterstitial.create(appLovinSdk) :
                AppLovinIncentivizedInterstitial.create(zoneId, appLovinSdk);

        // A null interstitial ends the load silently, and the callback is never called.
        if (incentivizedInterstitial == null) return;


        // Timing starts only once the interstitial exists, just before preload.
        super.markLoadStart();
        incentivizedInterstitial.preload(loadListener);
    }

    @Override
    public void show() {
        if (isReady()) {
            // config.placementId is passed as the placement. When the ad is not ready, nothing is
            // shown and no failure is reported.
            incentivizedInterstitial.show(context, config.placementId, null, null, displayListener, clickListener);
        }
    }
}
