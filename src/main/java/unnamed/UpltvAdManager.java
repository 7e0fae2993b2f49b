/*
 * Adapts the UPAdsSdk interstitial and reward-video ads to the AdManager interface and tracks
 * whether each is ready. The load methods create or fetch the SDK ad object and attach event
 * listeners. A ready ad is reused; otherwise a load starts, and its callbacks set the readiness
 * flag, notify the registered listener and record AdAnalytics events. The show methods check the
 * SDK's live readiness and start a reload when nothing is ready. destroy releases each SDK ad
 * object that exists and resets the flags, so the next load builds fresh objects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import com.up.ads.UPAdsSdk;
import com.up.ads.UPBannerAd;
import com.up.ads.UPInterstitialAd;
import com.up.ads.UPRewardVideoAd;
import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;
import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;

public class UpltvAdManager implements AdManager {
    private   UPBannerAd bannerAd;
    private  UPInterstitialAd interstitialAd;
    private  UPRewardVideoAd rewardVideoAd;
    /**
     * Set from isReady() when a load starts and from the load callback when it finishes; destroy()
     * clears it.
     */
    private boolean rewardReady = false;
    /**
     * Mirrors rewardReady for the interstitial. loadInterstitial writes it from
     * interstitialAd.isReady(), the load callback sets it true or false, and a failed show and
     * destroy set it false.
     */
    private boolean interstitialReady = false;
    private ViewGroup container;
    /**
     * Both listeners may be null; every callback checks before forwarding, so with no listener
     * events are only logged and recorded in analytics.
     */
    private  RewardListener rewardListener;
    private  InterstitialListener interstitialListener;

    @Override
    public  boolean isRewardReady(){
        // Returns the cached flag rather than asking the SDK, so it reflects only the last
        // loadRewardVideo, load callback, failed show or destroy.
        return rewardReady;
    }
    @Override
    public   boolean showRewardVideo(Activity activity) {


        // Gating on the SDK's live isReady() rather than rewardReady means a stale true flag
        // cannot lead to show() on an unloaded ad.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.show(AdUnitIds.getRewardId());
            if(AdLog.isDebug()){
                AdLog.log("UpltvAdRequest", "RewardAd is show--id:" + AdUnitIds.getRewardId());
            }

            return true;
        } else {
            // No ready ad: clear the flag, tell the user with a long toast, and start a reload so
            // a later call can succeed, while this call returns false.
            rewardReady=false;

            Toast.makeText(activity, "No ads, please try again later.", Toast.LENGTH_LONG).show();
            if(AdLog.isDebug()){
                AdLog.log("UpltvAdRequest", "no caceh " + "RewardAd ");

            }
            loadRewardVideo(activity);
            return false;
        }
    }
    @Override
    public   void onResume() {
        // Forwards the host's resume to the SDK; onPause forwards the matching pause.
        UPAdsSdk.onApplicationResume();
    }
    @Override
    public  void loadRewardVideo(Activity activity) {
        // A ready cached ad short-circuits: the listener gets onLoadSuccess at once and no new
        // load starts.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            if(AdLog.isDebug()){
                AdLog.log("UpltvAdRequest", "mRewardAd" + " had cache");

            }
            if (rewardListener != null) {
                rewardListener.onLoadSuccess(AdUnitIds.getRewardId());
            }
            return;
        }
        // Reached whenever no ready ad exists, including the first call; the shared
        // rewardVideoAdListener is re-attached to the fetched instance each time.
        rewardVideoAd = UPRewardVideoAd.getInstance(activity);

        rewardVideoAd.setUpVideoAdListener(rewardVideoAdListener);
        if(AdLog.isDebug()){
            AdLog.log("UpltvAdRequest", "mRewardAd" + " is load");

        }
        // Readiness is checked again on the fetched instance. Only if it is still not ready does a
        // load start, with the analytics load event recorded first; the outcome arrives in
        // rewardVideoLoadCallback.
        rewardReady=rewardVideoAd.isReady();
        if(rewardReady){
            if(rewardListener!=null){
                rewardListener.onLoadSuccess(AdUnitIds.getRewardId());
            }
        }else{
            AdAnalytics.load("upltv_rewards_vedio",AdUnitIds.getRewardId());
            rewardVideoAd.load(rewardVideoLoadCallback);
        }


    }
    @Override
    public  void destroy() {
        // Each ad is destroyed and nulled, so loadInterstitial builds a new object. The flags are
        // reset, so both isReady getters report false until a later load succeeds.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }

        rewardReady = false;
        interstitialReady = false;
        container = null;
    }

    @Override
    public boolean showInterstitial(Activity activity) {
        // Follows the same pattern as showRewardVideo without the toast: the live isReady() gates
        // show(), and otherwise the flag is cleared, a reload starts and false is returned.
        if (interstitialAd != null&&interstitialAd.isReady()) {
            interstitialAd.show();
            if(AdLog.isDebug()){
                AdLog.log("UpltvAdRequest", "mInterstitialAd is show");

            }

            return true;
        } else {
            interstitialReady=false;
            loadInterstitial(activity);
            if(AdLog.isDebug()){
                AdLog.log("UpltvAdRequest", "no caceh " + "InterstitialAd ");

            }

            return false;
        }
    }

    @Override
    public boolean isInterstitialReady() {
        return interstitialReady;
    }

    @Override
    public void onPause() {
        UPAdsSdk.onApplicationPause();
    }


    @Override
    public void setRewardListener(RewardListener listener) {


        rewardListener = listener;
    }
    @Override
    public void loadInterstitial(Activity activity) {
        // The id is read once and captured by the anonymous listener, so click, close and display
        // events report the id in effect when the ad object was created.
        String adUnitId = AdUnitIds.getInterstitialId();
        // The ad object and its listener are built only while interstitialAd is null. Later calls
        // reuse them, so a changed interstitial id takes effect only after destroy clears the
        // field.
        if (interstitialAd == null) {
            interstitialAd = new UPInterstitialAd(activity, adUnitId);
            // Each handler logs in debug, forwards adUnitId to interstitialListener if one is set,
            // and records the matching AdAnalytics event under "upltv_full".
            interstitialAd.setUpInterstitialAdListener(new UPInterstitialAdListener() {

                @Override
                public void onClicked() {
                    if(AdLog.isDebug()){
                        AdLog.log("UpltvAdRequest", "mInterstitialAd" + " is clicked--id:" + adUnitId);

                    }
                    if (interstitialListener != null) {
                        interstitialListener.onClicked(adUnitId);
                    }
                    AdAnalytics.logClick("upltv_full",adUnitId);
                }

                @Override
                public void onClosed() {
                    if(AdLog.isDebug()){
                        AdLog.log("UpltvAdRequest", "mInterstitialAd" + " is closed--id:" + adUnitId);

                    }
                    if (interstitialListener != null) {
                        interstitialListener.onClosed(adUnitId);
                    }
                    AdAnalytics.logClose("upltv_full",adUnitId);
                }

                @Override
                public void onDisplayed() {
                    if(AdLog.isDebug()){
                        AdLog.log("UpltvAdRequest", "mInterstitialAd" + " is displayed--id:" + adUnitId);

                    }
                    if (interstitialListener != null) {
                        interstitialListener.onDisplayed(adUnitId);
                    }
                    AdAnalytics.logDisplay("upltv_full",adUnitId);
                }
            });
            interstitialReady=interstitialAd.isReady();
        }
        if(AdLog.isDebug()){
            AdLog.log("UpltvAdRequest", "mInterstitialAd" + " is load--id:" + adUnitId);
            // In debug builds onLoadSuccess fires here only for an ad that is already loaded.
            if (interstitialListener != null && interstitialAd.isReady()) {
                interstitialListener.onLoadSuccess(AdUnitIds.getInterstitialId());
            }

        }
        // Whether the object is new or reused, a ready ad is only logged. A load, followed by its
        // analytics event, starts only when the ad is not ready. Outside debug, an already-ready
        // ad gets no onLoadSuccess here.
        interstitialReady=interstitialAd.isReady();
        if(interstitialReady){
            AdLog.log("UpltvAdRequest", "mInterstitialAd" + " is Ready" + ":" + adUnitId);
        }else {
            interstitialAd.load(interstitialLoadCallback);
            AdAnalytics.load("upltv_full",adUnitId);
        }

    }
    @Override
    public void init(Context context) {
        // Initializes the SDK for the foreign global zone; the ad objects built by the load
        // methods rely on this SDK setup.
        UPAdsSdk.init(context, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
    }
    @Override
    public void setInterstitialListener(InterstitialListener listener) {
        // Callbacks read the listener field when they fire, so a replacement set here also
        // receives events from loads started earlier.
        interstitialListener = listener;

    }
    /**
     * One callback instance serves every interstitial load. The listener and analytics get
     * AdUnitIds.getInterstitialId() instead of the placementId the SDK passes, which appears only
     * in the debug log.
     */
    UPInterstitialLoadCallback interstitialLoadCallback = new UPInterstitialLoadCallback() {
        @Override
        public void onLoadFailed(String placementId) {
            if(AdLog.isDebug()){
                AdLog.log("UpltvAdRequest", "mInterstitialAd" + " is onLoadFailed:" + placementId);

            }
            if (interstitialListener != null) {
                interstitialListener.onLoadFailed(AdUnitIds.getInterstitialId());
            }
            AdAnalytics.logFailed("upltv_full",AdUnitIds.getInterstitialId());
            // The flag changes only after the listener runs, so a listener that calls
            // isInterstitialReady() inside this callback still sees the previous value.
            interstitialReady=false;
        }

        @Override
        public void onLoadSuccessed(String placementId) {
            if(AdLog.isDebug()){
                AdLog.log("UpltvAdRequest", "mInterstitialAd" + " is onLoadSuccessed:" + placementId);

            }
            if (interstitialListener != null) {
                interstitialListener.onLoadSuccess(AdUnitIds.getInterstitialId());
            }
            AdAnalytics.logSuccess("upltv_full",AdUnitIds.getInterstitialId());
            // As in onLoadFailed, the flag flips to true after the listener and analytics calls.
            // If either throws, the flag keeps its old value.
            interstitialReady=true;
        }


    };
    /**
     * Attached again on each loadRewardVideo. Every handler is wrapped in try/catch, so an
     * exception from the listener or analytics is printed instead of reaching the SDK.
     */
    UPRewardVideoAdListener rewardVideoAdListener = new UPRewardVideoAdListener() {
        @Override
        public void onVideoAdReward() {
            try {
                if(AdLog.isDebug()){
                    AdLog.log("UpltvAdRequest", "mRewardAd" + " is rewarded");

                }
                if (rewardListener != null) {
                    rewardListener.onRewarded(AdUnitIds.getRewardId(),true);
                }
                AdAnalytics.logReward("upltv_rewards_vedio",AdUnitIds.getRewardId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoAdClicked() {
            try {
                if(AdLog.isDebug()){
                    AdLog.log("UpltvAdRequest", "mRewardAd" + " is clicked");
                }

                if (rewardListener != null) {
                    rewardListener.onClicked(AdUnitIds.getRewardId());
                }
                AdAnalytics.logClick("upltv_rewards_vedio",AdUnitIds.getRewardId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoAdDisplayed() {
            try {
                if(AdLog.isDebug()){
                    AdLog.log("UpltvAdRequest", "mRewardAd" + " is displayed");
                }
                if (rewardListener != null) {
                    rewardListener.onDisplayed(AdUnitIds.getRewardId());
                }
                AdAnalytics.logDisplay("upltv_rewards_vedio",AdUnitIds.getRewardId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoAdDontReward(String placementId) {
            try {
                if(AdLog.isDebug()){
                    AdLog.log("UpltvAdRequest", "mRewardAd" + " is not rewarded: " + placementId);
                }
                if (rewardListener != null) {
                    rewardListener.onRewarded(AdUnitIds.getRewardId(),false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoAdClosed() {
            try {
                if(AdLog.isDebug()){
                    AdLog.log("UpltvAdRequest", "mRewardAd" + " is closed");
                }
                if (rewardListener != null) {
                    rewardListener.onClosed(AdUnitIds.getRewardId());
                }
                AdAnalytics.logClose("upltv_rewards_vedio",AdUnitIds.getRewardId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Receives the outcome of rewardVideoAd.load. These handlers have no try/catch, so a listener
     * exception propagates and the rewardReady assignment after it never runs.
     */
    UPRewardVideoLoadCallback rewardVideoLoadCallback = new UPRewardVideoLoadCallback() {
        @Override
        public void onLoadFailed() {

            if(AdLog.isDebug()){
                AdLog.log("UpltvAdRequest", "mRewardAd" + " is onLoadFailed");

            }
            if (rewardListener != null) {
                rewardListener.onLoadFailed(AdUnitIds.getRewardId());
            }
            AdAnalytics.logFailed("upltv_rewards_vedio",AdUnitIds.getRewardId());
            rewardReady=false;
        }

        @Override
        public void onLoadSuccessed() {
            if(AdLog.isDebug()){
                AdLog.log("UpltvAdRequest", "mRewardAd" + " is onLoadSuccessed");

            }
            if (rewardListener != null) {
                rewardListener.onLoadSuccess(AdUnitIds.getRewardId());
            }
            AdAnalytics.logSuccess("upltv_rewards_vedio",AdUnitIds.getRewardId());
            rewardReady=true;
        }


    };


    }
