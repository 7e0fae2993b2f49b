/*
 * Loads and shows bidding interstitials through the Helium SDK for one placement, and acts only
 * when the config's newBiddingOpen switch is on. load starts the SDK once, sharing the initialized
 * flag with the Helium reward adapter, and applies COPPA and GDPR settings after a successful
 * start. loadInterstitial then creates and loads a new ad. heliumListener reports caching and
 * winning bids to the load callback, and show and close events to the inherited settings.
 */
package com.up.ads.adapter.interstitial.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAdListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.adapter.rewardvideo2.HeliumRewardVideoAdapter;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.tool.utils.StringUtils;

import java.util.HashMap;

public class HeliumInterstitialAdapter extends BaseInterstitialAdapter {

    private HeliumInterstitialAd interstitialAd;
    private Activity activity;
    private AdLoadCallback loadCallback;

    private HeliumInterstitialAdapter(Context context) {
        this.activity = (Activity) context;
    }

    public static HeliumInterstitialAdapter create(Context context) {
        // Returns null when new bidding is off or the context is not an Activity; the factory
        // passes that null on.
        if (!AdsConfigManager.getInstance().newBiddingOpen) {
            return null;
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        return new HeliumInterstitialAdapter(context);
    }


    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return AdNetwork.CHARTBOOST_N.getName();
    }

    @Override
    public boolean isReady() {
        if (interstitialAd != null && interstitialAd.readyToShow()) {
            return true;
        }
        return false;
    }

    @Override
    public void load(AdLoadCallback callback) {
        // The switch is re-read on each load, so turning it off stops further requests from an
        // existing adapter.
        if (!AdsConfigManager.getInstance().newBiddingOpen) {
            LogHelper.cpLogW("HeliumInterstitialAdapter not new_bidding_open, skip load");
            return;
        }
        if (config == null) {
            return;
        }
        // All three values are required; if any is empty, the call ends without invoking the
        // callback.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appSignature) || TextUtils.isEmpty(config.placementName)) {
            LogHelper.w("HeliumInterstitialAdapter \u914d\u7f6e\u6709\u9519\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u53c2\u6570");
            return;
        }
        this.loadCallback = callback;
        // When the SDK is started and the current ad is ready, success is reported at once without
        // a new request.
        if (HeliumRewardVideoAdapter.initialized && isReady()) {
            if (callback != null) {
                callback.onLoaded(config.getKey());
            }
        } else {
            // Start-up runs only while the shared flag is false. The listener either reports
            // failure and leaves the flag false, or it configures privacy, sets the flag and
            // continues to loadInterstitial.
            if (!HeliumRewardVideoAdapter.initialized) {
                HeliumSdk.start(this.activity, config.appId, config.appSignature, new HeliumSdk.HeliumSdkListener() {
                    @Override
                    public void didInitialize(Error error) {
                        if (error != null) {
                            LogHelper.d("Interstitial init failed callback from " + getType());
                            if (loadCallback != null) {
                                loadCallback.onFailed(config.getKey(),
                                        "HeliumInterstitialAdapter init failed, throwable: " + error.getMessage());
                            }
                            HeliumRewardVideoAdapter.initialized = false;
                        } else {
                            LogHelper.d("Interstitial inited callback from " + getType()
                                    + " didInitialize");

                            // COPPA is set when the user is a child and the config's COPPA switch
                            // is on, as in the Helium reward adapter; otherwise it is cleared.
                            if (UPAdsSdk.isChild() && AdsConfigManager.getInstance().coppaEnabled) {
                                HeliumSdk.setSubjectToCoppa(true);
                            } else {
                                HeliumSdk.setSubjectToCoppa(false);
                            }

                            // The user is always subject to GDPR; the consent flag is the
                            // privacy-accepted value.
                            if (AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity)) {
                                HeliumSdk.setSubjectToGDPR(true);
                                HeliumSdk.setUserHasGivenConsent(true);
                            } else {
                                HeliumSdk.setSubjectToGDPR(true);
                                HeliumSdk.setUserHasGivenConsent(false);
                            }


                            HeliumRewardVideoAdapter.initialized = true;
                            // Loading starts only after a successful start, so a failed start
                            // produces one onFailed call and no ad request.
                            loadInterstitial();
                        }
                    }

                });
            } else {
                // The SDK is already started but no ready ad exists, so a new ad is requested
                // directly.
                loadInterstitial();
            }
        }
    }

    private void loadInterstitial() {
        super.logRequest();
        // The lifecycle methods are called on the stored Activity before each load and again
        // before each show.
        HeliumSdk.onCreate(this.activity);
        HeliumSdk.onStart(this.activity);
        HeliumSdk.onResume(this.activity);
        // Each call replaces the previous ad object, so isReady and show afterwards concern only
        // the newest request.
        interstitialAd = new HeliumInterstitialAd(this.config.placementName, heliumListener);
        interstitialAd.load();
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
            HeliumSdk.onCreate(this.activity);
            HeliumSdk.onStart(this.activity);
            HeliumSdk.onResume(this.activity);
            interstitialAd.show();
        }
    }


    HeliumInterstitialAdListener heliumListener = new HeliumInterstitialAdListener() {
        @Override
        public void didCache(String placementName, Error error) {
            // A non-null error means the cache failed; otherwise the ad is ready and success is
            // reported with config.getKey().
            if (error != null) {
                LogHelper.d("Interstitial load failed callback from " + getType());
                if (loadCallback != null) {

                    loadCallback.onFailed(config.getKey(),
                            "HeliumInterstitialAdapter failed with message: " + error.getMessage());
                }
            } else {
                LogHelper.d("Interstitial loaded callback from " + getType());
                if (loadCallback != null) {
                    loadCallback.onLoaded(config.getKey());
                }
            }
        }

        @Override
        public void didReceiveWinningBid(String s, HashMap<String, String> hashMap) {

            LogHelper.i("HeliumInterstitialAdapter didReceiveWinningBid of " + s);

            // Every bid entry is logged before the map is serialised to JSON for the callback.
            for (String key : hashMap.keySet()) {
                LogHelper.i("key is " + key + " and value is " + hashMap.get(key));
            }


            String serialisedData = StringUtils.convertMapToJson(hashMap);
            // The price stays -1 when the price entry is missing or not numeric, because
            // parseDouble throws and the catch ignores it. For example, a price of 0.85 is passed
            // on as 0.85 and an absent price as -1.
            double price = -1;
            try {
                price = Double.parseDouble(hashMap.get("price"));
            } catch (Throwable t) {

            }

            if (loadCallback != null) {
                // The bid goes to the load callback with an empty string as the third argument and
                // the JSON of all bid entries as the fourth.
                loadCallback.onBidded(config.getKey(), price, "", serialisedData);
            }

        }

        @Override
        public void didShow(String s, Error error) {
            // A show error goes to onAdShowFailed instead of onAdOpened, so exactly one of the two
            // fires for each didShow.
            if (error != null) {
                LogHelper.w("HeliumInterstitialAdapter failed to show with message: " + error.getMessage());
                if (settings != null) {
                    settings.onAdShowFailed("Helium Interstitial callback with " + error.getMessage());
                }
            } else {
                LogHelper.d("Interstitial opened callback from " + getType());
                if (settings != null) {
                    settings.onAdOpened();
                }
            }
        }

        // The close is forwarded to settings even when an error accompanies it; the error is only
        // logged.
        @Override
        public void didClose(String s, Error error) {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (error != null) {
                LogHelper.d("Interstitial closed callback from " + getType()
                        + " with error: " + error.getMessage());
            }
            if (settings != null) {
                settings.onAdClosed();
            }
        }
    };
}
