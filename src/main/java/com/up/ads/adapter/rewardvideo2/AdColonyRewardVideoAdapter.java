/*
 * Loads and shows an AdColony rewarded interstitial for one zone. load requires appId, appKey and
 * zoneId, and builds age and GDPR options. It configures the AdColony SDK once per process,
 * guarded by the static configured flag, and then requests an interstitial with listener.
 * onRequestFilled stores the ad and records the load time; isReady and show then act on that
 * stored ad. Open, click and close events go to settings, and fill results go to the
 * AdLoadCallback saved by the most recent load.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.up.ads.UPAdsSdk;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.data.constants.Consent;
import com.up.ads.core.util.ShowCountStore;

public class AdColonyRewardVideoAdapter extends BaseRewardVideoAdapter {


    /**
     * Cast from the context in the constructor. create builds an adapter only for an Activity; a
     * non-Activity passed straight to the constructor throws ClassCastException.
     */
    private Activity activity;
    /**
     * Static, so it is shared by every AdColony adapter in the process. It takes configure's
     * return value, so a configure that returns false is tried again on the next load.
     */
    private static boolean configured = false;
    private AdColonyInterstitial interstitial;


    private AdLoadCallback callback;

    /**
     * The callbacks read config, callback and settings when they fire, so they follow the latest
     * load and settings.
     */
    AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onClicked(AdColonyInterstitial ad) {
            LogHelper.d("Video clicked callback from " + getType());
            super.onClicked(ad);
            if (settings != null) {
                settings.onClicked();
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            LogHelper.d("Video closed callback from " + getType());
            super.onClosed(ad);
            if (settings != null) {
                settings.onClosed();
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            LogHelper.d("Video opened callback from " + getType());
            super.onOpened(ad);
            if (settings != null) {
                settings.onOpened();
            }
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            LogHelper.d("Video loaded callback from " + getType());
            // A filled ad replaces any earlier one, and isReady and show use this reference.
            interstitial = ad;
            AdColonyRewardVideoAdapter.super.markLoadSuccess();
            if (callback != null) {
                callback.onLoaded(config.getKey());
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            LogHelper.d("Video failed callback from " + getType());
            super.onRequestNotFilled(zone);
            if (callback != null) {
                callback.onFailed(config.getKey(), "AdcolonyRewardVideoAdapter failed ");
            }
        }
    };


    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    public AdColonyRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    public static AdColonyRewardVideoAdapter create(Context context) {
        // A non-Activity context gives null, which the factory passes on to its caller.
        if (!(context instanceof Activity)) return null;
        return new AdColonyRewardVideoAdapter(context);
    }

    @Override
    public void destroy() {
        // Clearing the stored ad makes isReady false until the next fill.
        if (interstitial != null) {
            interstitial.destroy();
            interstitial.setListener(null);
            interstitial = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.ADCOLONY.getName();
    }

    @Override
    public boolean isReady() {
        // An expired ad counts as not ready even while it is still held, so show skips it.
        return interstitial != null && !interstitial.isExpired() && AdNetworkAvailability.isAdColonyAvailable();
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (config == null) return;
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appKey) || TextUtils.isEmpty(config.zoneId)) {
            LogHelper.w("AdcolonyRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        this.callback = callback;
        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        // Age metadata is attached only for child users.
        if (UPAdsSdk.isChild()) {
            AdColonyUserMetadata userMetadata = new AdColonyUserMetadata();
            userMetadata.setUserAge(UPAdsSdk.getAge());
            appOptions.setUserMetadata(userMetadata);
        }

        // The consent string is "1" when privacy info has been accepted, otherwise "0".
        appOptions.setGDPRConsentString(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity) ? "1" : "0");
        appOptions.setGDPRRequired(ShowCountStore.isGdprRequired(activity, Consent.GDPR));
        if (!configured) {
            // The zone list passed to configure comes from appId split on commas, so "a,b" gives
            // two entries. The request below uses config.zoneId on its own.
            String[] zoneIds = config.appId.split(",");
            configured = AdColony.configure(activity, appOptions, config.appKey, zoneIds);
        }

        // Turns off the SDK's own confirmation and results dialogs.
        AdColonyAdOptions adOptions = new AdColonyAdOptions()
                .enableConfirmationDialog(false)
                .enableResultsDialog(false);

        // The start time is marked just before the request, so the measured duration covers only
        // the request.
        super.markLoadStart();
        AdColony.requestInterstitial(config.zoneId, listener, adOptions);
    }

    @Override
    public void show() {
        if (isReady()) {
            // A false return from show is reported as a show failure. When the ad is not ready,
            // show does nothing and reports nothing.
            if (!interstitial.show()) {
                if (settings != null) {
                    settings.onShowFailed("Adcolony Video show return false");
                }
            }
        }
    }
}
