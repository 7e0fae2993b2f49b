/*
 * Loads and shows AppLovin interstitials through one reusable AppLovinInterstitialAdDialog. load
 * sets the age and consent flags and picks the default or a keyed AppLovinSdk. On the first load
 * it also creates the dialog with its display and click listeners. It then asks the ad service for
 * the next interstitial, either for the configured zone or for any zone. An accepted ad is kept in
 * loadedAd, and isReady needs both the dialog and that ad; show renders the kept ad and clears it,
 * so a new load must succeed before the next show. destroy detaches the listeners and drops the
 * dialog, which the next load rebuilds.
 */
package com.up.ads.adapter.interstitial.networks;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;

/**
 * Applovin插页适配器
 *
 */
public class AppLovinInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Built on the first load and reused by later ones; its listeners forward open, close and
     * click events to listener.
     */
    private AppLovinInterstitialAdDialog adDialog;

    private Context context;

    /**
     * Callback of the most recent load; answers from an earlier request still in flight report
     * through this one.
     */
    private AdLoadCallback loadCallback;

    /**
     * Zone from the latest load. The load listeners read it when the ad arrives, not when the
     * request was made, so a later load changes how an earlier answer is filtered.
     */
    private String zoneId;

    /**
     * Ad accepted by the last successful load; null before any load, after show and after destroy.
     */
    private AppLovinAd loadedAd;

    private AppLovinInterstitialAdapter(Context context) {
        this.context = context;
    }

    public static AppLovinInterstitialAdapter create(Context context) {
        return new AppLovinInterstitialAdapter(context);
    }

    @Override
    public void destroy() {

        // Detaching the listeners stops the released dialog from reporting events into this
        // adapter.
        if (adDialog != null) {
            adDialog.setAdClickListener(null);
            adDialog.setAdDisplayListener(null);
            adDialog = null;
        }

        loadedAd = null;
    }

    @Override
    public String getType() {
        return AdNetwork.APPLOVIN.getName();
    }

    @Override
    public boolean isReady() {
        // True only between an accepted load and the next show or destroy, and only while AppLovin
        // is reported available.
        return adDialog != null && loadedAd != null && AdNetworkAvailability.isAppLovinAvailable();
    }

    @Override
    public void load(AdLoadCallback callback) {
        // Without a config there is nothing to request, and the callback is never called.
        if (config == null) {
            return;
        }

        loadCallback = callback;

        // The privacy flags are applied on every load, before the SDK instance is fetched, so a
        // change in the child or consent state takes effect on the next request.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(UPAdsSdk.isChild(), context);
        AppLovinPrivacySettings.setHasUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context), context);

        AppLovinSdk sdk = null;

        String sdkKey = config.sdkKey;
        // An empty sdkKey uses the SDK instance tied to the context; otherwise a keyed instance
        // with fresh default settings is requested.
        if (TextUtils.isEmpty((sdkKey))) {
            sdk = AppLovinSdk.getInstance(context);
        } else {
            sdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(), context);
        }

        if (sdk != null) {
            // The dialog and its listeners are made only once; repeat loads reuse them and only
            // fetch a new ad.
            if (adDialog == null) {
                adDialog = AppLovinInterstitialAd.create(sdk, context);
                adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        LogHelper.d("Interstitial opened callback from " + getType());
                        if (listener != null) {
                            listener.onOpened();
                        }
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        LogHelper.d("Interstitial closed callback from " + getType());
                        if (listener != null) {
                            listener.onClosed();
                        }
                    }
                });
                adDialog.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        LogHelper.d("Interstitial clicked callback from " + getType());
                        if (listener != null) {
                            listener.onClicked();
                        }
                    }
                });
            }

            zoneId = config.zoneId;

            logRequest();

            // When zoneId is empty, the next ad of any zone is loaded and kept.
            if (TextUtils.isEmpty(zoneId)) {
                sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        LogHelper.d("Interstitial loaded callback from " + getType());
                        // Once a later load has configured a zone, ads not of that zone are
                        // dropped silently, with no callback.
                        if (!TextUtils.isEmpty(zoneId) && !zoneId.equals(appLovinAd.getZoneId())) {
                            return;
                        }

                        loadedAd = appLovinAd;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(config.getKey());
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        LogHelper.d("Interstitial failed callback from " + getType());
                        if (loadCallback != null) {
                            loadCallback.onFailed(config.getKey(), "ApplovinInterstitialAdapter failed  with code: " + i);
                        }
                    }
                });
            } else {
                sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        LogHelper.d("Interstitial loaded callback from " + getType());
                        // The zoned request keeps the ad only if zoneId is still set and equals
                        // the ad's zone. For example, if a later load cleared zoneId, this ad is
                        // dropped with no callback.
                        if (TextUtils.isEmpty(zoneId) || !appLovinAd.getZoneId().equals(zoneId)) {
                            return;
                        }

                        loadedAd = appLovinAd;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(config.getKey());
                        }

                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        LogHelper.d("Interstitial failed callback from " + getType());
                        if (loadCallback != null) {
                            loadCallback.onFailed(config.getKey(), "ApplovinInterstitialAdapter failed  with code: " + i);
                        }
                    }
                });
            }
        } else {
            // When no SDK instance is obtained, the load fails at once with a fixed message.
            if (loadCallback != null) {
                loadCallback.onFailed(config.getKey(), "ApplovinInterstitialAdapter failed  with message: " + "sdk is null");
            }
        }
    }

    /**
     * No state is held between preloads, so both preload hooks do nothing.
     */
    @Override
    public void restoreForPreload() {

    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void show() {
        if (isReady()) {
            // The dialog shows the ad captured by the last accepted load, which a show uses up.
            adDialog.showAndRender(loadedAd);
            loadedAd = null;
        }
    }
}
