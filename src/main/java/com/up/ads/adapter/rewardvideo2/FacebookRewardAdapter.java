/*
 * Wraps Facebook Audience Network rewarded video as a BaseRewardVideoAdapter, with an optional
 * bidding path. load checks the config and derives the bid placement id. When the bidding class
 * exists and bidding is enabled, it calls requestBid; otherwise loadWithoutBid loads the
 * configured placement directly. A successful bid is either held for setBidResult (biddingEnabled
 * on) or sent to callAuction. A win leads to loadFromBid, which loads the ad from the bid payload,
 * while failed bids and auction errors fall back to loadWithoutBid. Each load path attaches
 * adListener, and the fields bidResponse, bidLoaded and awaitingBidWin are shared between
 * background tasks and SDK callbacks.
 */
package com.up.ads.adapter.rewardvideo2;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.internal.constants.EncodingConstants;
import com.up.ads.net.AdAuctionClient;
import com.up.ads.callback.RequestCallback;
import com.up.ads.strings.AdConstants;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.tool.LogHelper;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookRewardAdapter extends BaseRewardVideoAdapter {
    /**
     * Used for SDK init and for the plain load. The bid paths use UPAdsSdk.getContext() instead.
     */
    private Context context;
    /**
     * Replaced by each load attempt, and isReady, show and destroy act on the latest one.
     */
    private RewardedVideoAd rewardedVideoAd;

    /**
     * The part of fullPlacementId before the first "_", used as both the bid placement id and the
     * platform id.
     */
    private String placementId;
    /**
     * A copy of config.placementId, passed whole to the bid request.
     */
    private String fullPlacementId;
    /**
     * Time of the last plain load, used to space loads at least 200 ms apart. It starts at
     * construction time, so a load right after create also waits.
     */
    private long lastLoadTime = System.currentTimeMillis();
    private AdLoadCallback adCallback;
    /**
     * Set once a bid succeeds and cleared when the next bid request starts. While it is true,
     * onLoadCancelled does not reach the base class.
     */
    private boolean bidLoaded;

    /**
     * True from a successful bid in biddingEnabled mode until setBidResult runs. Meanwhile load
     * returns early.
     */
    private boolean awaitingBidWin;
    /**
     * The bid kept for setBidResult, reset to null at the start of each bid request.
     */
    private FBAdBidResponse bidResponse;

    private FacebookRewardAdapter(Context context) {
        this.context = context;

    }

    /**
     * Returns null when both the child flag and the config's interstitialEnabled are true. The
     * same test also blocks isReady and load.
     */
    public static FacebookRewardAdapter create(Context context) {
        if (UPAdsSdk.isChild() && AdsConfigManager.getInstance().interstitialEnabled) { // 儿心开关
            return null;
        }
        return new FacebookRewardAdapter(context);
    }

    private void requestBid() {

        // The bid request runs on AdExecutor, so load returns before any bid result arrives.
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any throw while building or sending the request is caught below and falls
                    // back to a plain load.
                    FBAdBidRequest fbAdBidRequest = new FBAdBidRequest(UPAdsSdk.getContext(), placementId, fullPlacementId, FBAdBidFormat.REWARDED_VIDEO).withPlatformId(placementId);
                    // Clears the previous round so setBidResult and onLoadCancelled see only this
                    // request's state.
                    bidResponse = null;
                    bidLoaded = false;
                    fbAdBidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(FBAdBidResponse response) {
                            if (response != null && response.isSuccess()) {
                                // Called before bidLoaded is set, so this cancel still reaches the
                                // base class; later cancels in this round are ignored.
                                onLoadCancelled();
                                bidLoaded = true;
                                // With the biddingEnabled config on, the result is only reported
                                // to adCallback and the adapter waits for setBidResult to decide
                                // win or loss. With it off, the price goes through callAuction
                                // here.
                                if (AdsConfigManager.getInstance().biddingEnabled) {
                                    bidResponse = response;
                                    awaitingBidWin = true;
                                    JSONObject args = new JSONObject();
                                    try {
                                        // Price and currency are stored as strings. A failure to
                                        // build this JSON is swallowed, and onBidded then gets
                                        // whatever was added before it.
                                        args.put("price", "" + response.getPrice());
                                        args.put("currency", "" + response.getCurrency());
                                    } catch (Throwable e) {
                                    }
                                    if (adCallback != null) {
                                        // The price goes to the caller as a number, alongside its
                                        // JSON string form, with this adapter's request id.
                                        adCallback.onBidded(config.getKey(), response.getPrice(), getRequestId(), args.toString());
                                    }
                                } else {
                                    callAuction(response);
                                }
                            } else {
                                // A null or unsuccessful bid response falls back to loading the
                                // configured placement.
                                loadWithoutBid();
                            }
                        }
                    });
                } catch (Throwable e) {
                    loadWithoutBid();
                }
            }
        });
    }

    /**
     * Loads the placement from the config without a bid, on a background thread.
     */
    private void loadWithoutBid() {
        AdExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // keep at least 200 ms between consecutive load requests
                    long sinceLastLoad=System.currentTimeMillis()-lastLoadTime;
                    // For example, if the last load was 50 ms ago the thread sleeps 150 ms. A gap
                    // of 0 or less, or of 200 ms or more, does not wait.
                    if(sinceLastLoad>0&&sinceLastLoad<200){
                        try {
                            Thread.sleep(200-sinceLastLoad);
                        } catch (InterruptedException e) {
                        }
                    }
                    lastLoadTime = System.currentTimeMillis();
                    FacebookRewardAdapter.super.markLoadStart();
                    // A plain load uses the full config.placementId, not the shortened
                    // placementId, and attaches the same adListener as the bid path.
                    rewardedVideoAd = new RewardedVideoAd(context, config.placementId);
                    rewardedVideoAd.setAdListener(adListener);
                    rewardedVideoAd.loadAd();
                } catch (Throwable e) {
                    // Errors such as an unavailable SDK class are reported as onFailed under
                    // config.getKey().
                    if (adCallback != null) {
                        adCallback.onFailed(config.getKey(), "FacebookRewardAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends this bid's price to the server auction as {"d":[{<request id key>: requestId, "f":
     * price}]}, together with the URL-encoded config.requestToken.
     */
    public void callAuction(final FBAdBidResponse response) {
        try {
            double price = response.getPrice();
            JSONArray priceArray = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put(AdConstants.REQUEST_ID_KEY, getRequestId());
            obj.put("f", price);
            priceArray.put(obj);
            JSONObject priceObject = new JSONObject();
            priceObject.put("d", priceArray);


            // The auction reply is expected to be the string "win" or something else. A network
            // failure falls back to a plain load, while a loss notifies Facebook and fails the
            // load.
            AdAuctionClient.sendAuction(UPAdsSdk.getContext(), priceObject.toString(), "f", URLEncoder.encode(config.requestToken, EncodingConstants.CHARSET), new RequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((String) result);
                }

                public void handleResult(final String winOrLoss) {
                    LogHelper.i("FacebookRewardAdapter bidding callauction return " + winOrLoss);
                    // On a win, the bid's ad is loaded and Facebook is notified. The load result
                    // then arrives through adListener.
                    if (winOrLoss.equals("win")) {
                        loadFromBid(response);
                        response.notifyWin();
                    } else {
                        response.notifyLoss();
                        if (adCallback != null) {
                            adCallback.onFailed(config.getKey(), "FacebookRewardAdapter lost the auction: " + winOrLoss);
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    loadWithoutBid();
                }
            });
        } catch (Throwable e) {
            // Errors while building the request, including encoding the token, fall back to a
            // plain load.
            loadWithoutBid();
        }
    }

    /**
     * The boolean is the external auction result for the pending bid.
     * It acts only once per bid because awaitingBidWin is cleared first. A second call returns
     * early.
     */
    @Override
    public void setBidResult(boolean winOrLoss) {
        if (!awaitingBidWin) {
            return;
        }
        awaitingBidWin = false;
        // With no stored bid, the result is only logged and no load starts, but awaitingBidWin
        // stays cleared.
        if (bidResponse != null) {
            if (winOrLoss) {
                loadFromBid(bidResponse);
                bidResponse.notifyWin();
            } else {
                // A loss only notifies Facebook. Unlike a loss in callAuction, adCallback is not
                // told.
                bidResponse.notifyLoss();
            }
        } else {
            LogHelper.w("FacebookRewardAdapter mBidResponse==null");
        }

    }

    @Override
    public void destroy() {
        // The listener is detached before destroy so the SDK's ad holds no reference to this
        // adapter's callbacks. A second call does nothing because the field is nulled.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setAdListener(null);
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.FACEBOOK.getName();
    }

    @Override
    public boolean isReady() {
        if (UPAdsSdk.isChild() && AdsConfigManager.getInstance().interstitialEnabled) { // 儿心开关
            LogHelper.cpLogW("FacebookRewardAdapter coppa is child, isReady return false");
            return false;
        }
        // Ready only with an ad that is loaded and not invalidated, and with the network reported
        // as available.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated() && AdNetworkAvailability.isFacebookAvailable();
    }

    @Override
    public void load(AdLoadCallback callback) {
        if (UPAdsSdk.isChild() && AdsConfigManager.getInstance().interstitialEnabled) { // 儿心开关
            LogHelper.cpLogW("FacebookRewardAdapter coppa is child, skip load");
            return;
        }
        if (config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.placementId)) {
            LogHelper.w("FacebookRewardAdapter 配置有错，请检查配置参数");
            return;
        }
        // While a bid result is awaiting setBidResult, new loads are ignored so the pending bid is
        // not overwritten.
        if (awaitingBidWin) {
            return;
        }
        // The callback is stored only after every early return, so a skipped load leaves the
        // earlier callback in place.
        adCallback = callback;
        fullPlacementId = config.placementId;
        if (!TextUtils.isEmpty(fullPlacementId)) {
            // The bid placement id is the part before the first "_" in the configured id, e.g.
            // "123_456" gives "123". Without a "_" it is the whole id.
            int cut = fullPlacementId.indexOf("_");
            placementId = cut < 0 ? fullPlacementId : fullPlacementId.substring(0, cut);
        }
        // Initializes the Audience Network SDK if it is not yet initialized. Errors are ignored
        // and loading goes ahead.
        try {
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.initialize(context);
            }
        } catch (Throwable e) {
        }
        // Bidding needs the bidding class on the classpath plus either the per-placement
        // bidEnabled flag or the global biddingEnabled flag.
        if (AdExecutor.isClassAvailable("com.facebook.bidding.FBAdBidRequest") && (config.bidEnabled || AdsConfigManager.getInstance().biddingEnabled)) {
            requestBid();
        } else {
            loadWithoutBid();
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void onLoadCancelled() {
        if (!bidLoaded) {
            super.onLoadCancelled();
        }
    }


    /**
     * Load results go to adCallback. Click, impression and close go to the base class's settings,
     * which can differ from it.
     */
    RewardedVideoAdListener adListener = new RewardedVideoAdListener() {

        @Override
        public void onAdLoaded(Ad ad) {
            LogHelper.d("Video loaded callback from " + getType());
            // Both load paths attach this listener, so success is recorded for a plain load and
            // for a bid load alike.
            FacebookRewardAdapter.super.markLoadSuccess();
            if (adCallback != null) {
                adCallback.onLoaded(config.getKey());
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            LogHelper.d("Video failed callback from " + getType());
            if (adCallback != null) {
                // The failure reason combines the SDK's error code and message, e.g. "failed with
                // code: 1001 and message: ...".
                adCallback.onFailed(config.getKey(), "FacebookRewardAdapter failed with code: " + error.getErrorCode() + " and message: " + error.getErrorMessage());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogHelper.d("Video clicked callback from " + getType());
            if (settings != null) {
                settings.onClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            LogHelper.d("Video opened callback from " + getType());
            if (settings != null) {
                settings.onOpened();
            }

        }

        // Completion is not forwarded; only impression, click and close reach settings.
        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewardedVideoClosed() {
            LogHelper.d("Video closed callback from " + getType());
            if (settings != null) {
                settings.onClosed();
            }
        }
    };

    @Override
    public void show() {
        // When isReady fails, nothing happens. When the SDK's show returns false, settings gets
        // onShowFailed.
        if (isReady()) {
            boolean showReturn = rewardedVideoAd.show();
            if (!showReturn) {
                if (settings != null) {
                    settings.onShowFailed("Facebook Video show return false");
                }
            }
        }
    }

    /**
     * The ad is created from the placement id in the bid response, not from the config, and is
     * loaded with the bid payload.
     */
    public void loadFromBid(final FBAdBidResponse bidResponse) {
        AdExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    FacebookRewardAdapter.super.markLoadStart();
                    // Uses the application-wide context from UPAdsSdk instead of the stored
                    // context.
                    rewardedVideoAd = new RewardedVideoAd(UPAdsSdk.getContext(), bidResponse.getPlacementId());
                    rewardedVideoAd.setAdListener(adListener);
                    rewardedVideoAd.loadAdFromBid(bidResponse.getPayload());
                } catch (Throwable e) {
                    if (adCallback != null) {
                        adCallback.onFailed(config.getKey(), "FacebookRewardAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

}
