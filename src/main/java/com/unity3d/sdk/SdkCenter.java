/*
 * Connects the Unity game to billing, ads and analytics through one shared instance whose public
 * methods the game calls. Results go back to the Unity object "CallbackCenter" by
 * UnitySendMessage, most of them later, from the billing listeners and ad callbacks. init must run
 * first: it builds both billing managers, restores the VIP flag and sets the state that checkInit
 * reads. IapBuyProduct stores the pending item and product id, and the listeners read them to
 * decide which purchase results to report. Ad calls store the last point id, which the tracking
 * methods turn into a numeric code for analytics.
 */
package com.unity3d.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.games.planet.invader.UnityPlayerActivity;
import com.prosfun.core.pay.PayListener;
import com.prosfun.core.pay.PayResult;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import unnamed.AdCallbackBridge;
import unnamed.AnalyticsTracker;
import unnamed.EventLogger;
import unnamed.IntentLauncher;
import unnamed.PayManager;
import unnamed.SdkPreferences;
import unnamed.SharedPrefsProvider;
import unnamed.SubsPurchaseHandler;

/**
 * Held as one instance created when the class loads and reached through getInstance, so its
 * purchase, VIP and placement state is shared by every caller.
 */
public class SdkCenter {

    static SdkCenter instance = new SdkCenter();

    static void logDebug(String content) {
        Log.i("SdkCenter", content);
    }

    public static SdkCenter getInstance() {
        return instance;
    }

    /**
     * Extends the subscription handler so that an update with no purchases also tells Unity the
     * subscription is inactive; the parent's handling runs first.
     */
    public class MySubsManager extends SubsPurchaseHandler {

        public MySubsManager(Context context, String[] subscritionIds, PayListener listener) {
            super(context, subscritionIds, listener);
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            super.onPurchasesUpdated(purchases);

            logDebug("onPurchasesUpdated:" + purchases);

            // A null or empty list means no subscription in this update, so Unity gets
            // SetSubscribeState "0" because getTestMode() is 0. A non-empty list sends nothing
            // here.
            if (purchases == null || purchases.size() == 0) {
                if (getTestMode() == 0) {
                    UnityPlayer.UnitySendMessage("CallbackCenter", "SetSubscribeState", "0");
                }
            }
        }

    }

    /**
     * Outcomes of a rewarded video; the order of the constants fixes the numbers Unity receives.
     */
    enum VideoState {
        ShowFinish, ShowFailed, ShowSkip
    }

    private PayManager inappManager;
    private SubsPurchaseHandler subsManager;
    private UnityPlayerActivity m_activity;
    private boolean m_isInit = false;
    private boolean m_isOpenTest;
    /**
     * Item passed to the latest IapBuyProduct call and its store product id; the billing listeners
     * compare incoming purchases with m_payProductId, so Unity only hears about the latest
     * attempt.
     */
    private String m_payItemId;
    private String m_payProductId;
    private boolean m_allowShowFull = true;
    private boolean m_allowShowBanner = true;
    private boolean m_homeEnterFullAdEnabled = true;
    /**
     * Point ids of the most recent full-ad and video load or show; trackFullEvent and
     * trackVideoEvent send getCode of these, so events carry the last placement requested.
     */
    private static String m_videoPointId;
    private static String m_fullPointId;
    /**
     * Counts onEnterForeground calls so that the first one can be skipped.
     */
    private int m_resumeCount;
    private boolean m_isShowingAD = true;
    private boolean m_isVip = false;
    /**
     * Set in init; setIsVip writes through it, so setIsVip needs init to have run.
     */
    private SdkPreferences m_preference;


    /**
     * Item "7" goes to the subscription manager and any other item to the in-app manager. Because
     * getTestMode() is 0, the store flow is launched and its result arrives later through the
     * listeners built in init. Example: item "3" logs event id 3 and buys
     * com.games.planet.invader3. Requires init and a non-null item, since switching on a null
     * string throws.
     */
    public void IapBuyProduct(String item){
        m_payItemId = item;
        m_payProductId = getIapProductId(item);
        logDebug("IapBuyProduct:" + m_payItemId);
        EventLogger.logEvent("c_iap_button", getIapEventId(item));

        if(item.equals("7")){
            if(getTestMode() == 1) {
                UnityPlayer.UnitySendMessage("CallbackCenter", "OnIapBuyFinish", "1");
            } else {
                subsManager.subs(m_activity, m_payProductId);
            }
        } else {
            if(getTestMode() == 1) {
                UnityPlayer.UnitySendMessage("CallbackCenter", "OnIapBuyFinish", "1");
            } else {
                inappManager.launchPurchase(m_activity, m_payProductId);
            }
        }
    }

    public void adReward(VideoState videoState){
        if (!checkInit()) return;

        // Sends the 1-based ordinal: ShowFinish gives "1", ShowFailed "2" and ShowSkip "3".
        UnityPlayer.UnitySendMessage("CallbackCenter","OnVideoAdClose",""+(videoState.ordinal()+1));
    }

    /**
     * True only after init and before sdkExit, with an activity set; callers return early, or
     * return false, when it fails.
     */
    boolean checkInit() {
        if (!m_isInit || m_activity == null) {
            logDebug("checkInit failed");
            return false;
        }
        return true;
    }
    /**
     * Maps items "1" to "7" to the same number; any other item gives 0.
     */
    public int getIapEventId(String item){
        int payEvent = 0;
        switch(item)
        {
            case "1":
                payEvent = 1;
                break;
            case "2":
                payEvent = 2;
                break;
            case "3":
                payEvent = 3;
                break;
            case "4":
                payEvent = 4;
                break;
            case "5":
                payEvent = 5;
                break;
            case "6":
                payEvent = 6;
                break;
            case "7":
                payEvent = 7;
                break;
            default:
                break;
        }
        return payEvent;
    }
    /**
     * Unknown items fall back to invader1. Item "6" maps to invader7 and item "7" to invader6, and
     * item "7"'s product is also the subscription id registered in init.
     */
    public String getIapProductId(String item){
        String payProduct = "com.games.planet.invader1";
        switch(item)
        {
            case "1":
                payProduct = "com.games.planet.invader1";
                break;
            case "2":
                payProduct = "com.games.planet.invader2";
                break;
            case "3":
                payProduct = "com.games.planet.invader3";
                break;
            case "4":
                payProduct = "com.games.planet.invader4";
                break;
            case "5":
                payProduct = "com.games.planet.invader5";
                break;
            case "6":
                payProduct = "com.games.planet.invader7";
                break;
            case "7":
                payProduct = "com.games.planet.invader6";
                break;
            default:
                break;
        }
        return payProduct;
    }

    /**
     * Fixed at 0, so each check for 1 takes the store path and each check for 0 sends the
     * subscription state.
     */
    public int getTestMode(){
        return 0;
    }
    public void gotoAppStore() {
        if (!checkInit()) return;

        // Opens the store page for this app's own package on the UI thread.
        runOnUiThread(() -> IntentLauncher.launchUrl(m_activity, "market://details?id=" + m_activity.getPackageName(), true));
    }

    /**
     * Calling it again replaces both managers and their listeners. While the restored VIP flag is
     * true, banners and full-screen ads are turned off.
     */
    public void init(UnityPlayerActivity activity) {

        m_isInit = true;
        m_activity = activity;
        m_preference = SharedPrefsProvider.getPrefs(activity);
        m_isVip = m_preference.getBoolean("is_vip", false);
        m_allowShowBanner = !m_isVip;
        m_allowShowFull = !m_isVip;

        inappManager = new PayManager(m_activity, new PayListener() {
            @Override
            public void onPayFail(String payType, String sku, @Nullable Purchase purchase, PayResult paygResult) {
                // Only in-app results are handled here. A null purchase, or one whose VcNta()
                // equals the pending product id, is reported to Unity as "0"; any other is only
                // logged.
                if ("inapp".equals(payType)) {
                    if (purchase == null || purchase.VcNta().equals(m_payProductId)) {
                        logDebug("onPayFail:" + m_payItemId + ", code:" + paygResult.resultCode + ", " + paygResult.toString());
                        UnityPlayer.UnitySendMessage("CallbackCenter", "OnIapBuyFinish", "0");
                    } else {
                        logDebug("onPayFailOther:" + m_payProductId);
                    }
                }
            }

            @Override
            public void onPaySuccess(String payType, Purchase purchase) {
                if ("inapp".equals(payType)) {
                    if (purchase == null || purchase.VcNta().equals(m_payProductId)) {
                        // m_payItemId is null if IapBuyProduct has not been called; the analytics
                        // event is then skipped, but Unity is still told "1".
                        if (m_payItemId != null) {
                            logDebug("onPaySuccess:" + m_payItemId + ", " + purchase);
                            EventLogger.logEvent("c_iap_ok", getIapEventId(m_payItemId));
                        }
                        UnityPlayer.UnitySendMessage("CallbackCenter", "OnIapBuyFinish", "1");
                    } else {
                        logDebug("onPaySuccessOther:" + purchase);
                    }
                }
            }

            @Override
            public void onQuerySuccess(String payType, List<Purchase> allPurchases) {
            }
        });

        // Product id of item "7"; the query callback below captures it to find the active
        // subscription.
        String subsId = getIapProductId("7");
        subsManager = new MySubsManager(m_activity, new String[]{subsId}, new PayListener() {
            @Override
            public void onPayFail(String payType, String sku, @Nullable Purchase purchase, PayResult paygResult) {
                // Same matching rule as the in-app listener, applied to "subs" results; no
                // analytics event is logged for subscriptions.
                if ("subs".equals(payType)) {
                    if (null == purchase || purchase.VcNta().equals(m_payProductId)) {
                        logDebug("onSubsPayFail");
                        UnityPlayer.UnitySendMessage("CallbackCenter", "OnIapBuyFinish", "0");
                    } else {
                        logDebug("onSubsPayFailOther:" + purchase);
                    }
                }
            }

            @Override
            public void onPaySuccess(String payType, Purchase purchase) {
                if ("subs".equals(payType)) {
                    if (null == purchase || purchase.VcNta().equals(m_payProductId)) {
                        logDebug("onSubsPaySuccess:" + purchase);
                        UnityPlayer.UnitySendMessage("CallbackCenter", "OnIapBuyFinish", "1");
                    } else {
                        logDebug("onSubsPaySuccessOther:" + purchase);
                    }
                }
            }

            @Override
            public void onQuerySuccess(String payType, List<Purchase> activeSubscriptions) {
                // Active only when some returned purchase has a VcNta() equal to subsId; a null
                // list or one with no match sends "0".
                boolean isSubsActived = false;
                if (activeSubscriptions != null) {
                    for (Purchase p : activeSubscriptions) {
                        if (subsId.equals(p.VcNta())) {
                            isSubsActived = true;
                        }
                    }
                }
                if (SdkCenter.this.getTestMode() == 0) {
                    UnityPlayer.UnitySendMessage("CallbackCenter", "SetSubscribeState", isSubsActived ? "1" : "0");
                }
                logDebug("onSubsQuerySuccess:" + activeSubscriptions);
            }
        });

        // Starts loading a rewarded video at startup so that one can be ready before the first
        // showVideoAd.
        AdCallbackBridge.getInstance().loadRewardVideo(activity);
    }

    /**
     * False before init; otherwise it asks the ad bridge whether an interstitial is ready.
     */
    public boolean isFullAdReady() {

        if (!checkInit()) return false;

        return AdCallbackBridge.getInstance().isInterstitialReady();
    }

    public boolean isRewardAdReady() {
        if (!checkInit()) return false;

        return AdCallbackBridge.getInstance().isRewardReady();
    }

    public boolean isVip(){
        return m_isVip;
    }

    /**
     * Does nothing when no activity is set. It checks again inside the runnable, which runs later
     * on the UI thread, then opens the privacy page with a VIEW intent.
     */
    public void jumpToPrivacy() {
        if (m_activity == null)
            return;
        m_activity.runOnUiThread(()->{
            if (m_activity == null)
                return;
            Uri uri = Uri.parse("https://sites.google.com/view/sample-app-privacy");
            Intent it = new Intent();
            it.setAction("android.intent.action.VIEW");
            it.setData(uri);
            m_activity.startActivity(it);
        });
    }

    /**
     * VIP users, for whom m_allowShowFull is false, skip loading. The point id is stored for the
     * full-ad tracking events that follow.
     */
    public void loadFullAd(String pointId) {
        if (!checkInit()) return;

        if (!m_allowShowFull) {
            logDebug("vip not allow loadFullAd:" + pointId);
            return;
        }

        logDebug("loadFullAd:" + pointId);
        m_fullPointId = pointId;

        runOnUiThread(() -> AdCallbackBridge.getInstance().loadInterstitial(m_activity));
    }

    /**
     * Unlike full-screen ads, rewarded videos are loaded for VIP users too.
     */
    public void loadVideoAd(String pointId) {
        if (!checkInit()) return;

        logDebug("loadVideoAd:" + pointId);
        m_videoPointId = pointId;
        runOnUiThread(() -> AdCallbackBridge.getInstance().loadRewardVideo(m_activity));

    }

    public void onBannerClicked() {
        m_isShowingAD = true;
    }

    public void onBannerShowed() {
    }

    /**
     * The first call is ignored. Each later call queries subscriptions again, and the result
     * reaches Unity through onQuerySuccess.
     */
    public void onEnterForeground() {
        m_resumeCount++;

        if (m_resumeCount == 1) {
            return;
        }

        if (subsManager != null) {
            subsManager.queryPurchases();
        }
    }

    public void onFullAdClicked() {
        trackFullEvent("c_ad_jump");
    }

    public void onFullAdClose() {
    }

    public void onFullAdLoadFail() {
    }

    public void onFullAdLoadFinish() {
    }

    /**
     * Marks an ad as showing and logs the show event with the stored full-ad point code.
     */
    public void onFullAdShowed() {
        m_isShowingAD = true;
        trackFullEvent("c_ad_show");
    }

    public void onVideoAdClicked() {
        trackVideoEvent("c_ad_jump");
    }

    public void onVideoAdClose() {
    }

    public void onVideoAdLoadFail() {
        logDebug("onVideoAdLoadFail");
    }

    public void onVideoAdLoadFinish() {
        logDebug("onVideoAdLoadFinish");
    }

    /**
     * A finished video is logged as c_ad_reward and reported as ShowFinish ("1"), anything else as
     * ShowSkip ("3"). Both go through adReward, so nothing reaches Unity before init.
     */
    public void onVideoAdReward(boolean isFinish) {
        if (isFinish) {
            trackVideoEvent("c_ad_reward");
        }

        SdkCenter.getInstance().adReward(isFinish ? VideoState.ShowFinish : VideoState.ShowSkip);
    }

    public void onVideoAdShowed() {
        m_isShowingAD = true;
        trackVideoEvent("c_ad_show");
    }

    /**
     * Opening the shop logs its show event and one s_ad for each of four reward placements; each
     * other listed dialog logs s_ad with its own id, and unknown ids log nothing. Example:
     * "FastAttack" sends s_ad with eb_key1 5. The id must not be null.
     */
    public void openDialog(String id) {
        if (id.equals("Shop")) {
            AnalyticsTracker.getInstance().event("ic_iap_show").send();

            trackVideoEvent("s_ad", "LuckyTurn");
            trackVideoEvent("s_ad", "LuckySkillAd1");
            trackVideoEvent("s_ad", "LuckySkillAd2");
            trackVideoEvent("s_ad", "LuckySkillAd3");
        }

        else if(id.equals("DoubleGold")){
            trackVideoEvent("s_ad",id);
        }
        else if(id.equals("OpenDiamond")){
            trackVideoEvent("s_ad",id);
        }
        else if(id.equals("DoubleOfflineRevenue")){
            trackVideoEvent("s_ad",id);
        }
        else if(id.equals("Event")){
            trackVideoEvent("s_ad",id);
        }
        else if(id.equals("FastAttack")){
            trackVideoEvent("s_ad",id);
        }
        else if(id.equals("QuickFilling")){
            trackVideoEvent("s_ad",id);
        }
        else if(id.equals("SuperPower")){
            trackVideoEvent("s_ad",id);
        }
    }

    /**
     * Does nothing before init, because subsManager is null until then.
     */
    public void querySubscribe() {
        if (subsManager != null) {
            subsManager.queryPurchases();
        }
    }


    /**
     * Drops the runnable silently when no activity is set.
     */
    public void runOnUiThread(Runnable r) {
        if (m_activity != null) {
            m_activity.runOnUiThread(r);
        }
    }

    /**
     * Only clears the flag. The managers and activity stay in place, but checkInit now fails, so
     * the ad methods stop working.
     */
    public void sdkExit() {
        m_isInit = false;
    }


    /**
     * Gated on m_allowShowFull, the same flag full-screen ads use; past the gate it only logs the
     * requested visibility.
     */
    public void setBannerVisible(boolean isVisible) {
        if (!checkInit()) return;

        if (!m_allowShowFull) {
            logDebug("vip not allow " + "setBannerVisible");
            return;
        }

        logDebug("setBannerVisible:" + isVisible);
    }

    public void setHomeEnterFullAdEnabled(boolean enabled) {
        m_homeEnterFullAdEnabled = enabled;
    }

    /**
     * Persisted with commit so that the next init reads it back. It also turns off banners and
     * full-screen ads for the rest of this session.
     */
    public void setIsVip() {
        m_isVip = true;
        m_allowShowBanner = false;
        m_allowShowFull = false;
        m_preference.putBoolean("is_vip", true).commit();
    }

    /**
     * Past the VIP check it posts an empty runnable, so it has no effect beyond the log.
     */
    public void showBanner(String pointId) {
        if (!checkInit()) return;

        if (!m_allowShowFull) {
            logDebug("vip not allow showBanner:" + pointId);
            return;
        }

        logDebug("showBanner:" + pointId);

        runOnUiThread(() -> {
        });
    }

    public void showFullAd(String pointId) {
        if (!checkInit()) return;

        if (!m_allowShowFull) {
            logDebug("vip not allow loadFullAd:" + pointId);
            return;
        }

        // Stored before trackFullEvent so that the c_ad_button event carries this placement's
        // code.
        m_fullPointId = pointId;
        trackFullEvent("c_ad_button");

        runOnUiThread(() -> AdCallbackBridge.getInstance().showInterstitial(m_activity));
    }

    /**
     * Not gated by VIP. The point id is set as both placement and ad unit id. If showRewardVideo
     * returns false, Unity gets ShowFailed ("2") at once; otherwise the outcome comes later
     * through onVideoAdReward.
     */
    public void showVideoAd(String pointId) {
        if (!checkInit()) return;

        m_videoPointId = pointId;
        trackVideoEvent("c_ad_button");

        runOnUiThread(() -> {
            AdCallbackBridge.getInstance().setPlacement(pointId);
            AdCallbackBridge.getInstance().setAdUnitId(pointId);
            logDebug("showRewardAd:start");

            if (AdCallbackBridge.getInstance().showRewardVideo(m_activity)) {
                logDebug("showRewardAd:" + pointId + ", ok");
            } else {
                logDebug("showRewardAd:" + pointId + ", failed");
                adReward(VideoState.ShowFailed);
            }
        });
    }

    /**
     * Sends the event with eb_key1 set to getCode of the given name, which is 0 for names getCode
     * does not know.
     */
    public void trackBannerEvent(String eventId, String name) {
        logDebug("trackBannerEvent:" + eventId + ", parma1:" + getCode(name));
        AnalyticsTracker.getInstance().event(eventId)
                .param("eb_key1", getCode(name))
                .send();
    }

    public void trackEvent(String eventId) {
        logDebug("trackEvent:" + eventId);
        AnalyticsTracker.getInstance().event(eventId).send();
    }

    /**
     * Uses the stored full-ad point id; before any full-ad load or show it is null, so the code is
     * 0.
     */
    public void trackFullEvent(String eventId) {
        logDebug("trackFullEvent:" + eventId + ", parma1:" + getCode(m_fullPointId));
        AnalyticsTracker.getInstance().event(eventId)
                .param("eb_key1", getCode(m_fullPointId))
                .send();
    }

    /**
     * Uses the stored video point id, which showVideoAd and loadVideoAd set, so a click or reward
     * is tagged with the last video placement.
     */
    public void trackVideoEvent(String eventId) {
        logDebug("trackVideoEvent:" + eventId + ", parma1:" + getCode(m_videoPointId));
        AnalyticsTracker.getInstance().event(eventId)
                .param("eb_key1", getCode(m_videoPointId))
                .send();
    }

    public void trackVideoEvent(String eventId, String name) {
        logDebug("trackVideoEvent:" + eventId + ", parma1:" + getCode(name));
        AnalyticsTracker.getInstance().event(eventId)
                .param("eb_key1", getCode(name))
                .send();
    }

    /**
     * Maps known placement names to 1 through 11; null and unknown names give 0. Example:
     * "LuckySkillAd2" gives 9.
     */
    static int getCode(String name) {
        int result = 0;
        if (name == null) return result;
        switch (name) {
            case "DoubleGold":
                result = 1;
                break;
            case "OpenDiamond":
                result = 2;
                break;
            case "DoubleOfflineRevenue":
                result = 3;
                break;
            case "Event":
                result = 4;
                break;
            case "FastAttack":
                result = 5;
                break;
            case "QuickFilling":
                result = 6;
                break;
            case "SuperPower":
                result = 7;
                break;
            case "LuckySkillAd1":
                result = 8;
                break;
            case "LuckySkillAd2":
                result = 9;
                break;
            case "LuckySkillAd3":
                result = 10;
                break;
            case "LuckyTurn":
                result = 11;
                break;
        }

        return result;
    }
}
