/*
 * Loads and shows Audience Network interstitials, either by a plain placement load or through a
 * header bid. load checks the child flags and config and skips while an earlier bid awaits
 * setBidResult. It then splits the bid placement id out of config.placementId, starts Audience
 * Network, and calls requestBid when the bidding classes exist and bidding is on, or loadAd
 * otherwise. A successful bid is settled either by the caller through onBidded and setBidResult,
 * or by the server through runAuction; a win loads the ad from the bid payload with loadBid. A
 * failed bid or auction call falls back to loadAd, while a lost auction fails the load. Both load
 * paths share adListener, which reports loading to loadCallback and display events to listener.
 */
package com.up.ads.adapter.interstitial.networks;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.net.AdAuctionClient;
import com.up.ads.callback.RequestCallback;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.strings.AdConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.internal.constants.EncodingConstants;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facebook插页适配器
 *
 */
public class FacebookInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Used only to check and start Audience Network initialization; the ads themselves are built
     * on UPAdsSdk.getContext().
     */
    private Context context;

    /**
     * Plain load by the full config.placementId, posted through AdExecutor.execute. Each call
     * replaces interstitialAd with a new instance, and any throw while building or loading is
     * reported as a load failure.
     */
    private void loadAd() {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd = new InterstitialAd(UPAdsSdk.getContext(), config.placementId);
                    interstitialAd.setAdListener(adListener);
                    interstitialAd.loadAd();
                } catch (Throwable t) {
                    if (loadCallback != null) {
                        loadCallback.onFailed(config.getKey(), "FacebookInterstitialAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }

    private FacebookInterstitialAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of an adapter when UPAdsSdk.isChild() and interstitialEnabled are both
     * true; load and isReady repeat the same check for adapters made earlier.
     */
    public static FacebookInterstitialAdapter create(Context context) {
        if (UPAdsSdk.isChild() && AdsConfigManager.getInstance().interstitialEnabled) {
            return null;
        }
        return new FacebookInterstitialAdapter(context);
    }

    /**
     * Bid placement id: config.placementId up to its first "_". It is set in load and passed to
     * the bid request as both the placement id and the platform id.
     */
    private String placementId;

    /**
     * Callback of the latest accepted load; bid, auction and ad events all report through it.
     */
    private AdLoadCallback loadCallback;

    /**
     * Runs on AdExecutor.executeOnBackground. The bid state is reset before each request, so
     * setBidResult and generateRequestId never act on a previous bid.
     */
    private void requestBid() {

        AdExecutor.executeOnBackground(new Runnable() {
            @Override
            public void run() {

                try {
                    FBAdBidRequest request = new FBAdBidRequest(UPAdsSdk.getContext(), placementId, adUnitId, FBAdBidFormat.INTERSTITIAL)
                            .withPlatformId(placementId);

                    bidResponse = null;
                    bidSucceeded = false;

                    request.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(FBAdBidResponse response) {
                            // A missing or unsuccessful response is not reported to the caller; it
                            // falls back to a plain load.
                            if (response == null || !response.isSuccess()) {
                                loadAd();
                            } else {
                                // Called while bidSucceeded is still false, so a fresh request id
                                // is made; setting bidSucceeded right after keeps that id fixed
                                // for this bid.
                                generateRequestId();
                                bidSucceeded = true;
                                // When biddingEnabled is set, the price goes to the caller and the
                                // outcome arrives later through setBidResult. Otherwise the auction
                                // runs through AdAuctionClient.
                                if (AdsConfigManager.getInstance().biddingEnabled) {
                                    bidResponse = response;
                                    bidPending = true;

                                    // Price and currency are sent as strings. A failure while
                                    // building this JSON is ignored, and the empty or partial
                                    // object is passed on.
                                    JSONObject infoJson = new JSONObject();
                                    try {
                                        infoJson.put("price", response.getPrice() + "");
                                        infoJson.put("currency", response.getCurrency() + "");
                                    } catch (Throwable ignored) {
                                    }

                                    if (loadCallback != null) {
                                        loadCallback.onBidded(config.getKey(), response.getPrice(), getRequestId(), infoJson.toString());
                                    }

                                } else {
                                    runAuction(response);
                                }
                            }
                        }
                    });
                } catch (Throwable t) {
                    // Any throw while building or sending the bid request falls back to a plain
                    // load.
                    loadAd();
                }
            }
        });
    }

    /**
     * Sends one item with the request id and the bid price to the auction. Only the exact result
     * "win" loads the bid; any other string reports a loss to the bidder and fails the load. A
     * failed call falls back to a plain load.
     */
    public void runAuction(final FBAdBidResponse bidResponse) {
        try {
            double price = bidResponse.getPrice();
            JSONArray array = new JSONArray();
            JSONObject requestItem = new JSONObject();
            // The single item pairs the request id of this bid with its price, and it is wrapped
            // in an array under "d".
            requestItem.put(AdConstants.REQUEST_ID_KEY, getRequestId());
            requestItem.put("fi", price);
            array.put(requestItem);

            JSONObject requestEntity = new JSONObject();
            requestEntity.put("d", array);


            // The request token is URL-encoded with EncodingConstants.CHARSET before it is sent.
            AdAuctionClient.callAuction(UPAdsSdk.getContext(), requestEntity.toString(), "f",
                    URLEncoder.encode(config.requestToken, EncodingConstants.CHARSET), new RequestCallback() {
                        public void onResult(String result) {
                            LogHelper.i("FacebookInterstitialAdapter bidding callauction return " + result);
                            if (result.equals("win")) {
                                // The ad is loaded from the bid before the bidder is told of the
                                // win.
                                loadBid(bidResponse);
                                bidResponse.notifyWin();
                            } else {
                                bidResponse.notifyLoss();
                                if (loadCallback != null) {
                                    loadCallback.onFailed(config.getKey(), "FacebookInterstitialAdapter lost the auction: " + result);
                                }
                            }
                        }

                        @Override
                        public void onFailed(Exception exception) {
                            LogHelper.i("FacebookInterstitialAdapter bidding callauction failed ");
                            loadAd();
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // The result is cast to String and goes through the same win or loss
                            // decision as onResult.
                            onResult((String) result);
                        }
                    });
        } catch (Throwable ignored) {
            loadAd();
        }
    }

    /**
     * Settles a bid that load left pending when biddingEnabled is set. bidPending is always
     * cleared, so the next load can go ahead even if no response is held. A win loads the bid
     * payload and then notifies the bidder; a loss only notifies it and makes no load callback.
     */
    @Override
    public void setBidResult(boolean isWin) {
        bidPending = false;
        if (bidResponse != null) {
            if (isWin) {
                loadBid(bidResponse);
                bidResponse.notifyWin();
            } else {
                bidResponse.notifyLoss();
            }
        }
    }

    /**
     * Replaced on each load path; isReady and show work on the latest instance.
     */
    private InterstitialAd interstitialAd;

    /**
     * Last successful bid response, kept while the caller decides the result through setBidResult.
     */
    private FBAdBidResponse bidResponse;
    /**
     * True from onBidded until setBidResult; while it is set, load returns without doing anything.
     */
    private boolean bidPending;
    /**
     * Marks that the current bid succeeded; while true, generateRequestId keeps the bid's request
     * id.
     */
    private boolean bidSucceeded;

    /**
     * Shared by loadAd and loadBid. onError and onAdLoaded go to loadCallback, display and click
     * events go to listener, and impressions are ignored.
     */
    InterstitialAdListener adListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            LogHelper.d("Interstitial opened callback from " + getType());
            if (listener != null) {
                listener.onOpened();
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (listener != null) {
                listener.onClosed();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            LogHelper.d("Interstitial failed callback from " + getType());
            if (loadCallback != null) {
                loadCallback.onFailed(config.getKey(),
                        "FacebookInterstitialAdapter failed with code: " + adError.getErrorCode() + " and message: " + adError.getErrorMessage());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogHelper.d("Interstitial loaded callback from " + getType());
            if (loadCallback != null) {
                loadCallback.onLoaded(config.getKey());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogHelper.d("Interstitial clicked callback from " + getType());
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    /**
     * The full config.placementId, sent with the bid request as the ad unit id.
     */
    private String adUnitId;

    /**
     * Only the ad object is released; the bid state and callbacks are kept.
     */
    @Override
    public void destroy() {

        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.FACEBOOK.getName();
    }

    @Override
    public boolean isReady() {
        if (UPAdsSdk.isChild() && AdsConfigManager.getInstance().interstitialEnabled) {
            LogHelper.cpLogW("FacebookInterstitialAdapter coppa is child, isReady return false");
            return false;
        }

        // Besides passing the child check, the ad must be loaded and not yet invalidated, and
        // Audience Network must be reported available.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && AdNetworkAvailability.isFacebookAvailable();
    }

    @Override
    public void load(AdLoadCallback callback) {

        if (UPAdsSdk.isChild() && AdsConfigManager.getInstance().interstitialEnabled) {
            LogHelper.cpLogW("FacebookInterstitialAdapter coppa is child, skip load");
            return;
        }

        if (config == null) {
            return;
        }

        // Without a placement id there is nothing to request, so the call logs a warning and
        // returns without a callback.
        if (TextUtils.isEmpty(config.placementId)) {
            LogHelper.w("FacebookInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        // A bid is still waiting for setBidResult, so this call is ignored and no callback is made.
        if (bidPending) {
            return;
        }

        loadCallback = callback;

        adUnitId = config.placementId;
        if (!TextUtils.isEmpty(adUnitId)) {
            // The bid placement id is the part of config.placementId before the first "_", for
            // example "123_456" gives "123". Without a "_" it is the whole id.
            int underscore = adUnitId.indexOf("_");
            placementId = underscore < 0 ? adUnitId : adUnitId.substring(0, underscore);
        }

        // Initialization errors are ignored; the load goes on, and any failure shows up through
        // the ad callbacks.
        try {
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.initialize(context);
            }
        } catch (Throwable ignored) {
        }

        // The bid path needs the bidding classes on the classpath and bidding enabled either for
        // this config or globally.
        if (AdExecutor.hasClass("com.facebook.bidding.FBAdBidRequest") && (config.bidEnabled || AdsConfigManager.getInstance().biddingEnabled)) {
            requestBid();
        } else {
            loadAd();
        }
    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void show() {

        // A false return from show is reported as a show failure; when the ad is not ready,
        // nothing is reported.
        if (isReady()) {
            boolean result = interstitialAd.show();
            if (!result) {
                if (listener != null) {
                    listener.onShowFailed("Facebook Interstitial show return false");
                }
            }
        }
    }

    /**
     * Keeps the request id made for a successful bid. Ids are regenerated only when no bid has
     * succeeded since the last bid request reset bidSucceeded.
     */
    @Override
    public void generateRequestId() {
        if (!bidSucceeded) {
            super.generateRequestId();
        }
    }

    /**
     * Loads the ad from the bid payload, using the placement id carried by the response and the
     * same listener as loadAd, and logs the request first.
     */
    public void loadBid(final FBAdBidResponse bidResponse) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd = new InterstitialAd(UPAdsSdk.getContext(), bidResponse.getPlacementId());
                    interstitialAd.setAdListener(adListener);
                    logRequest();
                    interstitialAd.loadAdFromBid(bidResponse.getPayload());
                } catch (Throwable t) {
                    if (loadCallback != null) {
                        loadCallback.onFailed(config.getKey(), "FacebookInterstitialAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }


}
