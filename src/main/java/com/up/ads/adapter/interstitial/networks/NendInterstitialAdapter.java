/*
 * Loads and shows Nend full-board interstitials, which need an Activity to show. create builds an
 * adapter only for an Activity context. load requests an ad by spotId and apiKey through
 * NendAdFullBoardLoader, and on success keeps the ad and attaches fullBoardListener, which
 * forwards click, open and close events to listener. show displays the kept ad on the stored
 * Activity.
 */
package com.up.ads.adapter.interstitial.networks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.check.AdNetworkAvailability;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.tool.LogHelper;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;

public class NendInterstitialAdapter extends BaseInterstitialAdapter {

    private NendAdFullBoardLoader loader;

    private NendAdFullBoard fullBoard;

    /**
     * The context given to create, kept because show needs an Activity.
     */
    private Activity activity;

    private NendInterstitialAdapter(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * Returns null for any other context, so the cast in the constructor always succeeds.
     */
    public static NendInterstitialAdapter create(Context context) {
        if (context instanceof Activity)
            return new NendInterstitialAdapter(context);
        else
            return null;
    }

    @Override
    public void destroy() {

        if (fullBoard != null){
            fullBoard.setAdListener(null);
            fullBoard = null;
        }
    }

    @Override
    public String getType() {
        return AdNetwork.NEND.getName();
    }

    @Override
    public boolean isReady() {
        // show does not clear fullBoard, so after a successful load this stays true until destroy,
        // as long as Nend is reported available.
        return fullBoard != null && AdNetworkAvailability.isNendAvailable();
    }

    @Override
    public void load(final AdLoadCallback callback) {

        if (config == null){
            return;
        }

        // A missing apiKey or a spotId of 0 counts as bad config; the call logs a warning and
        // returns without calling the callback.
        if (TextUtils.isEmpty(config.apiKey) || config.spotId == 0){
            LogHelper.w("NendInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        // A new loader is made for each load, on the SDK context rather than the Activity.
        loader = new NendAdFullBoardLoader(UPAdsSdk.getContext(), config.spotId, config.apiKey);
        logRequest();
        loader.loadAd(new NendAdFullBoardLoader.Callback() {
            @Override
            public void onFailure(NendAdFullBoardLoader.FullBoardAdError fullBoardAdError) {
                LogHelper.d("Interstitial failed callback from " + getType());
                // The callback given to this load is captured by the loader callback rather than
                // stored in a field.
                if (callback != null) {
                    callback.onFailed(config.getKey(), "NendInterstitialAdapter failed with code: " + fullBoardAdError.toString());
                }
            }

            @Override
            public void onSuccess(NendAdFullBoard nendAdFullBoard) {
                LogHelper.d("Interstitial loaded callback from " + getType());
                // The listener is attached only to a loaded ad, so show events can arrive only for
                // ads that loaded here.
                fullBoard = nendAdFullBoard;
                fullBoard.setAdListener(fullBoardListener);
                if (callback != null) {
                    callback.onLoaded(config.getKey());
                }
            }
        });
    }

    /**
     * No state is kept between preloads, so both preload hooks do nothing.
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
            fullBoard.show(activity);
        }
    }

    NendAdFullBoard.FullBoardAdListener fullBoardListener = new NendAdFullBoard.FullBoardAdListener() {
        @Override
        public void onClickAd(NendAdFullBoard nendAdFullBoard) {
            LogHelper.d("Interstitial clicked callback from " + getType());
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public void onDismissAd(NendAdFullBoard nendAdFullBoard) {
            LogHelper.d("Interstitial closed callback from " + getType());
            if (listener != null) {
                listener.onClosed();
            }
        }

        @Override
        public void onShowAd(NendAdFullBoard nendAdFullBoard) {
            LogHelper.d("Interstitial opened callback from " + getType());
            if (listener != null) {
                listener.onOpened();
            }
        }
    };
}
