package unnamed;

import android.app.Activity;
import android.content.Context;

import com.unity3d.sdk.SdkCenter;

public class AdCallbackBridge implements RewardListener {

    private static volatile AdCallbackBridge instance;

    private AdManager adManager;

    private String adUnitId;

    private String placement;

    /**
     * This instance registers as the listener for both interstitial and rewarded events.
     */
    private AdCallbackBridge() {
        adManager = AdManagerHolder.get();
        adManager.setInterstitialListener(this);
        adManager.setRewardListener(this);
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static AdCallbackBridge getInstance() {
        if (instance == null) {
            synchronized (AdCallbackBridge.class) {
                if (instance == null) {
                    instance = new AdCallbackBridge();
                }
            }
        }
        return instance;
    }


    /**
     * Banner load events are dropped. Any id that is neither banner nor full is treated as video.
     */
    @Override
     public void onLoadSuccess(String adUnitId) {
         if(AdUnitIds.isBanner(adUnitId)){
             return;
         } else if (AdUnitIds.isFull(adUnitId)) {
             SdkCenter.getInstance().onFullAdLoadFinish();
         } else {
             SdkCenter.getInstance().onVideoAdLoadFinish();
         }
    }

    @Override
    public void onDisplayed(String adUnitId) {
        if(AdUnitIds.isBanner(adUnitId)){
            SdkCenter.getInstance().onBannerShowed();
        }else {
            if (AdUnitIds.isFull(adUnitId)) {
                SdkCenter.getInstance().onFullAdShowed();
            } else {
                SdkCenter.getInstance().onVideoAdShowed();
            }
        }
    }

    /**
     * Banner load failures are not forwarded; the others go to the full or video callbacks, as
     * with loading.
     */
    @Override
    public void onLoadFailed(String adUnitId) {
        if(AdUnitIds.isBanner(adUnitId)){
            return;
        }
        if (AdUnitIds.isFull(adUnitId)) {
            SdkCenter.getInstance().onFullAdLoadFail();
        } else {
            SdkCenter.getInstance().onVideoAdLoadFail();
        }
    }

    @Override
    public void onClicked(String adUnitId) {
        if(AdUnitIds.isBanner(adUnitId)){
            SdkCenter.getInstance().onBannerClicked();
        }else {
            if (AdUnitIds.isFull(adUnitId)) {
                SdkCenter.getInstance().onFullAdClicked();
            } else {
                SdkCenter.getInstance().onVideoAdClicked();
            }
        }
    }

    @Override
    public void onClosed(String adUnitId) {
        if(AdUnitIds.isBanner(adUnitId)){
            return;
        }
        if (AdUnitIds.isFull(adUnitId)) {
            SdkCenter.getInstance().onFullAdClose();
        } else {
            SdkCenter.getInstance().onVideoAdClose();
        }
    }

    /**
     * The ad unit id is ignored; every reward goes to the video reward callback.
     */
    @Override
    public void onRewarded(String adUnitId, boolean rewarded) {
        SdkCenter.getInstance().onVideoAdReward(rewarded);
    }

    public boolean showInterstitial(Activity activity) {
        return adManager.showInterstitial(activity);
    }

    public boolean showRewardVideo(Activity activity) {
        return adManager.showRewardVideo(activity);
    }

    public boolean isInterstitialReady() {
        return adManager.isInterstitialReady();
    }

    public boolean isRewardReady() {
        return adManager.isRewardReady();
    }

    public void init(Context context) {
        adManager.init(context.getApplicationContext());
    }

    public void loadInterstitial(Activity activity) {
        adManager.loadInterstitial(activity);
    }

    /**
     * The null checks here are not used in the other delegating methods, and those call adManager
     * directly.
     */
    public void onPause() {
        if (adManager != null) {
            adManager.onPause();
        }
    }

    public void onResume() {
        if (adManager != null) {
            adManager.onResume();
        }
    }

    public void loadRewardVideo(Activity activity) {
        adManager.loadRewardVideo(activity);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void release() {
        if (adManager != null) {
            adManager.destroy();
        }
    }
}
