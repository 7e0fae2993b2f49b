/*
 * Adapts a Chartboost Helium rewarded ad, which takes part in bidding, to the reward-video adapter
 * interface. getInstance gives one shared adapter while new bidding is on and updates its Activity
 * on each call. load checks the config and then does one of three things: reports an ad that is
 * already ready, starts HeliumSdk once and loads after a successful start, or loads at once.
 * loadAd and show both replay the SDK lifecycle calls with the current Activity. heliumListener
 * reports the winning bid and price and the cache result to the load callback, and show, close and
 * reward events to settings.
 */
package com.up.ads.adapter.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.ad.HeliumRewardedAdListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.tool.utils.StringUtils;

import java.util.HashMap;

public class HeliumRewardVideoAdapter extends BaseRewardVideoAdapter {
    /**
     * Public, static and shared by the whole process. It is set true only after HeliumSdk.start
     * reports no error, and set back to false on an init error, so a later load calls start again.
     */
    public static boolean initialized = false;
    private static HeliumRewardVideoAdapter instance;
    private Activity activity;
    private AdLoadCallback callback;

    private HeliumRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    /**
     * A singleton that takes the Activity of each call, so loads and shows use the latest one;
     * returns null when new bidding is off or the context is not an Activity.
     */
    public static HeliumRewardVideoAdapter getInstance(Context context) {
        if (!AdsConfigManager.getInstance().newBiddingOpen) {
            return null;
        }

        if (!(context instanceof Activity)) {
            return null;
        }

        if (instance == null) {
            synchronized (HeliumRewardVideoAdapter.class) {
                if (instance == null) {
                    instance = new HeliumRewardVideoAdapter(context);
                }
            }
        }
        // The Activity is replaced on every call, so the singleton always uses the latest caller's
        // Activity.
        instance.activity = (Activity) context;

        return instance;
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
        return AdNetwork.CHARTBOOST_N.getTypeName();
    }

    @Override
    public boolean isReady() {
        // Depends only on the current HeliumRewardedAd and its readyToShow; rewardedAd is null
        // until the first loadAd.
        return rewardedAd != null && rewardedAd.readyToShow();
    }

    @Override
    public void load(AdLoadCallback callback) {
        // Loads are skipped whenever new bidding is off, even on an instance that was made while
        // it was on.
        if (!AdsConfigManager.getInstance().newBiddingOpen) {
            LogHelper.cpLogW("HeliumRewardVideoAdapter not new_bidding_open, skip load");
            return;
        }

        if (adConfig == null) {
            return;
        }

        // appId, appSignature and placementId are all required; if any is empty, nothing is stored
        // or reported.
        if (TextUtils.isEmpty(adConfig.appId) || TextUtils.isEmpty(adConfig.appSignature)
                || TextUtils.isEmpty(adConfig.placementId)) {
            LogHelper.w("HeliumRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }
        // The callback is kept on the shared instance, so a later load's callback also receives
        // events from an earlier load that is still in flight.
        this.callback = callback;

        // If the SDK is initialized and an ad is ready, it is reported as loaded with no new load.
        // If the SDK is not initialized, it is started first. Otherwise a fresh ad is loaded.
        if (initialized && isReady()) {
            // The base load state is cleared because no load is started for this report.
            super.clearLoadState();
            if (callback != null) {
                callback.onLoaded(adConfig.getKey());
            }
        } else if (!initialized) {
            HeliumSdk.start(activity, adConfig.appId, adConfig.appSignature, new HeliumSdk.HeliumSdkListener() {
                @Override
                public void didInitialize(Error error) {
                    if (error != null) {
                        LogHelper.d("Video init failed callback from " + getType());
                        if (HeliumRewardVideoAdapter.this.callback != null) {
                            HeliumRewardVideoAdapter.this.callback.onLoadFailed(adConfig.getKey(), "HeliumRewardVideoAdapter init failed" +
                                    ", throwable: " + error.getMessage());
                        }
                        initialized = false;
                    } else {
                        LogHelper.d("Video inited callback from " + getType() + " didInitialize");

                        // COPPA applies only when the user is a child and coppaEnabled is on in
                        // the config.
                        if (UPAdsSdk.isChild() && AdsConfigManager.getInstance().coppaEnabled) {
                            HeliumSdk.setSubjectToCoppa(true);
                        } else {
                            HeliumSdk.setSubjectToCoppa(false);
                        }

                        // GDPR is always flagged as applying; only the consent value depends on
                        // whether privacy info was accepted.
                        if (AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity)) {
                            HeliumSdk.setSubjectToGDPR(true);
                            HeliumSdk.setUserHasGivenConsent(true);
                        } else {
                            HeliumSdk.setSubjectToGDPR(true);
                            HeliumSdk.setUserHasGivenConsent(false);
                        }

                        // The flag is set before loadAd, so later load calls go to the ready check
                        // or straight to loadAd.
                        initialized = true;
                        loadAd();
                    }
                }
            });
        } else {
            loadAd();
        }
    }

    private HeliumRewardedAd rewardedAd;
    /**
     * Marks the load start and replays onCreate, onStart and onResume with the current Activity.
     * It then replaces rewardedAd with a new ad bound to heliumListener and loads it.
     */
    private void loadAd() {
        super.markLoadStart();
        HeliumSdk.onCreate(activity);
        HeliumSdk.onStart(activity);
        HeliumSdk.onResume(activity);
        rewardedAd = new HeliumRewardedAd(adConfig.placementId, heliumListener);
        rewardedAd.load();
    }

    @Override
    public void show() {
        // Shows only when isReady holds. The lifecycle calls are replayed first with the current
        // Activity, which getInstance may have replaced since the load.
        if (isReady()) {
            HeliumSdk.onCreate(activity);
            HeliumSdk.onStart(activity);
            HeliumSdk.onResume(activity);
            rewardedAd.show();
        }
    }

    HeliumRewardedAdListener heliumListener = new HeliumRewardedAdListener() {
        @Override
        public void didReceiveWinningBid(String placementName, HashMap<String, String> winningBid) {
            LogHelper.i("HeliumRewardVideoAdapter didReceiveWinningBid of " + placementName);
            // Every entry of the winning bid is logged before the map is turned into JSON.
            for (String key : winningBid.keySet()) {
                LogHelper.i("key is " + key + " and value is " + winningBid.get(key));
            }

            String bidJson = StringUtils.convertMapToJson(winningBid);
            // The price stays -1 when the bid has no "price" entry or the entry is not a number;
            // for example, "2.5" gives 2.5.
            double price = -1;
            try {
                price = Double.parseDouble(winningBid.get("price"));
            } catch (Throwable e) {
            }

            if (callback != null) {
                // The bid goes to the load callback with an empty third argument and the bid JSON
                // as the last argument.
                callback.onBidded(adConfig.getKey(), price, "", bidJson);
            }
        }

        @Override
        public void didCache(String placementName, Error error) {
            // A cache error is reported as a load failure; with no error, the ad counts as loaded.
            if (error != null) {
                LogHelper.d("Video load failed callback from " + getType());
                if (HeliumRewardVideoAdapter.this.callback != null) {
                    HeliumRewardVideoAdapter.this.callback.onLoadFailed(adConfig.getKey(), "HeliumRewardVideoAdapter failed with message: " +
                            error.getMessage());
                }
            } else {
                LogHelper.d("Video loaded callback from " + getType());
                if (HeliumRewardVideoAdapter.this.callback != null) {
                    HeliumRewardVideoAdapter.this.callback.onLoaded(adConfig.getKey());
                }
            }
        }

        @Override
        public void didShow(String placementName, Error error) {
            // A show error goes to settings as a show failure; no error means the ad has opened.
            if (error != null) {
                LogHelper.w("HeliumRewardVideoAdapter failed to show with message: " + error.getMessage());
                if (settings != null) {
                    settings.onShowFailed("Helium Video callback with " + error.getMessage());
                }
            } else {
                LogHelper.d("Video opened callback from " + getType());
                if (settings != null) {
                    settings.onOpened();
                }
            }
        }

        @Override
        public void didClose(String placementName, Error error) {
            LogHelper.d("Video closed callback from " + getType());
            // A close error is only logged; settings are still told of the close.
            if (error != null) {
                LogHelper.d("Video closed callback from " + getType() + " with error: " + error.getMessage());
            }
            if (settings != null) {
                settings.onClosed();
            }
        }

        @Override
        public void didReceiveReward(String placementName, String reward) {
            LogHelper.d("Video rewarded callback from " + getType());
            if (settings != null) {
                settings.onRewarded();
            }
        }
    };

}
