package com.unity3d.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.games.planet.invader.UnityPlayerActivity;
import com.prosfun.core.pay.BillingManager;
import com.up.ads.Engine;
import com.up.ads.config.AdStrategy;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.core.util.ShowCountStore;
import com.up.ads.strategy.loader.StrategyFactory;
import com.up.ads.strings.AdConstants;
import com.up.ads.unity.Plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import unnamed.AdCallbackBridge;
import unnamed.AdUnitIds;
import unnamed.StoredEvents;

/** The game's calls on SdkCenter, made as its C# side makes them, with the app launched. */
@RunWith(RobolectricTestRunner.class)
public class SdkCenterTest {
    private StandInServer server;
    private ActivityController<UnityPlayerActivity> app;
    private SdkCenter sdk;

    @Before
    public void launch() throws Exception {
        server = StandInServer.start(0);
        // Set before launch, so the app starts with no owned purchases.
        BillingManager.setOwnedPurchases(Collections.<Purchase>emptyList());
        // Before setup, so nothing left by an earlier test's engine carries into this launch.
        Engine.reset();
        app = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        sdk = SdkCenter.getInstance();
        // Cleared after launch, so unity() and the log checks see only what the test itself
        // causes.
        ShadowLog.clear();
    }

    @After
    public void close() {
        // A test may already have taken the Activity down; then it is not destroyed twice.
        if (!app.get().isDestroyed()) app.pause().stop().destroy();
        server.stop();
    }

    /**
     * The CallbackCenter messages logged under the "Unity" tag, prefix removed, such as
     * "OnIapBuyFinish(0)".
     */
    private static List<String> unity() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            String prefix = "UnitySendMessage CallbackCenter.";
            if (item.msg.startsWith(prefix)) sent.add(item.msg.substring(prefix.length()));
        }
        return sent;
    }

    private JSONObject lastEvent(String name) throws Exception {
        return StoredEvents.last(app.get(), name);
    }

    /** The keys of the reward networks that have loaded; none before the config is parsed. */
    private static Set<?> loadedRewardNetworks() {
        AdStrategy reward = AdsConfigManager.getInstance().getRewardVideoConfig("REWARDVIDEO_" + AdConstants.KEY_REWARD_VIDEO);
        return reward == null ? Collections.emptySet() : StrategyFactory.getOrCreate(reward).getLoadedKeys();
    }

    /**
     * r runs on the test thread itself; the await after it has a condition already met.
     */
    private void onMain(Runnable r) throws Exception {
        r.run();
        Engine.await(() -> true);
    }

    @Test
    public void storeAnswersUnpaid() throws Exception {
        onMain(() -> sdk.IapBuyProduct("1"));
        Engine.await(() -> unity().contains("OnIapBuyFinish(0)"));
        // Cleared so the next wait can't match the first purchase's message.
        ShadowLog.clear();
        onMain(() -> sdk.IapBuyProduct("7"));
        Engine.await(() -> unity().contains("OnIapBuyFinish(0)"));
        ShadowLog.clear();
        onMain(() -> sdk.querySubscribe());
        Engine.await(() -> unity().contains("SetSubscribeState(0)"));
        // eb_key1 holds the event id of the last item tried, 7, as getIapEventId gives.
        assertEquals(7, lastEvent("c_iap_button").getInt("eb_key1"));
    }

    @Test
    public void aPaidPurchaseFinishesWithItsEvent() throws Exception {
        // Response code 0 with one purchase: the next billing flow comes back paid.
        BillingManager.setNextFlowResult(0, Collections.singletonList(
                new Purchase("com.games.planet.invader2", "token-2", "com.games.planet.invader", 1L)));
        onMain(() -> sdk.IapBuyProduct("2"));
        Engine.await(() -> unity().contains("OnIapBuyFinish(1)"));
        // The paid event carries the item's id, 2.
        assertEquals(2, lastEvent("c_iap_ok").getInt("eb_key1"));
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() throws Exception {
        onMain(() -> sdk.loadVideoAd("DoubleGold"));
        // The show takes admob_new, which gives the reward at its end, once it has loaded: vk, which
        // loads at once, gives it only after the config's delay.
        Engine.await(50, () -> sdk.isRewardAdReady() && loadedRewardNetworks().contains("admob_new_"));
        onMain(() -> sdk.showVideoAd("DoubleGold"));
        // 1 in OnVideoAdClose marks a rewarded close; 2, in the tests below, a close with no ad
        // ready.
        Engine.await(50, () -> unity().contains("OnVideoAdClose(1)"));
        for (String event : new String[]{"c_ad_button", "c_ad_show", "c_ad_reward"}) {
            // Each event carries DoubleGold's code, 1.
            assertEquals(event, 1, lastEvent(event).getInt("eb_key1"));
        }
    }

    @Test
    public void rewardedVideoWithNoAdReadyClosesAsNotReady() throws Exception {
        // With the bridge released, no ad is ready.
        AdCallbackBridge.getInstance().release();
        onMain(() -> sdk.showVideoAd("OpenDiamond"));
        // Answered at once, with no wait, and as the only message sent.
        assertEquals(Arrays.asList("OnVideoAdClose(2)"), unity());
        assertEquals("No ads, please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atTheDaysCapRewardedVideoIsNotReadyAndClosesAsNotReady() throws Exception {
        // Whole days since the epoch in UTC, the number in the count's key.
        long day = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
        ShowCountStore.setCount(app.get(), AdConstants.KEY_REWARD_VIDEO + "_shown_" + day, 5);
        onMain(() -> sdk.loadVideoAd("DoubleGold"));
        // The networks load, but the config's fill_limit of 5 a day is reached.
        Engine.await(50, () -> !loadedRewardNetworks().isEmpty());
        // Idles so any load still in flight ends before readiness is checked.
        Plugin.idle(500);
        assertFalse(sdk.isRewardAdReady());
        onMain(() -> sdk.showVideoAd("DoubleGold"));
        assertEquals(Arrays.asList("OnVideoAdClose(2)"), unity());
    }

    @Test
    public void fullScreenAdLoadsAndShows() throws Exception {
        onMain(() -> sdk.loadFullAd("x"));
        Engine.await(50, () -> sdk.isFullAdReady());
        onMain(() -> sdk.showFullAd("x"));
        // Waits on the stored show event, since the show itself is what is tested.
        Engine.await(50, () -> StoredEvents.count(app.get(), "c_ad_show") == 1);
        // Point id "x" has no code, so 0, as getCode("x") gives.
        assertEquals(0, lastEvent("c_ad_button").getInt("eb_key1"));
    }

    @Test
    public void vipRefusesFullAdsAndStaysVipAfterARestart() throws Exception {
        onMain(() -> sdk.loadFullAd("x"));
        Engine.await(50, () -> sdk.isFullAdReady());
        sdk.setIsVip();
        onMain(() -> sdk.showFullAd("x"));
        // The refused show stores neither a button nor a show event.
        assertEquals(0, StoredEvents.count(app.get(), "c_ad_button"));
        assertEquals(0, StoredEvents.count(app.get(), "c_ad_show"));

        app.pause().stop().destroy();
        // Reset as at launch, so the new Activity starts a fresh engine and VIP can only come from
        // storage.
        Engine.reset();
        app = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // VIP outlasts the restart, so it was stored, not only held in memory.
        assertTrue(SdkCenter.getInstance().isVip());
    }

    @Test
    public void storeAndPrivacyLinksOpenTheirPages() throws Exception {
        onMain(() -> sdk.gotoAppStore());
        Intent store = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.games.planet.invader", store.getDataString());
        onMain(() -> sdk.jumpToPrivacy());
        Intent privacy = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://sites.google.com/view/sample-app-privacy", privacy.getDataString());
    }

    @Test
    public void trackedEventsAreStored() throws Exception {
        // Not through onMain: events are stored at once, with no wait.
        sdk.trackEvent("c_level_start");
        sdk.openDialog("Shop");
        assertEquals(1, StoredEvents.count(app.get(), "c_level_start"));
        assertEquals(1, StoredEvents.count(app.get(), "ic_iap_show"));
        assertEquals(4, StoredEvents.count(app.get(), "s_ad"));
        assertEquals(10, lastEvent("s_ad").getInt("eb_key1"));
    }

    @Test
    public void lifecycleReachesThePlayerAndTheAds() throws Exception {
        onMain(() -> sdk.loadFullAd("x"));
        Engine.await(50, () -> sdk.isFullAdReady());
        // One pause and resume, then the full take-down, give the five calls below in order.
        app.pause().resume();
        app.pause().stop().destroy();
        List<String> player = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) player.add(item.msg);
        assertEquals(Arrays.asList("pause", "resume", "pause", "stop", "destroy"), player);
        // The ads were destroyed with the Activity: a show now finds none and loads again.
        assertFalse(AdCallbackBridge.getInstance().showInterstitial(app.get()));
    }

    @Test
    public void itemsAndPointIdsMapToTheirProductsAndCodes() {
        // Items 6 and 7 map crosswise, to invader7 and invader6, and item 9 shares item 1's
        // product.
        String[][] products = {{"1", "com.games.planet.invader1"}, {"5", "com.games.planet.invader5"},
                {"6", "com.games.planet.invader7"}, {"7", "com.games.planet.invader6"}, {"9", "com.games.planet.invader1"}};
        for (String[] p : products) assertEquals(p[0], p[1], sdk.getIapProductId(p[0]));
        assertEquals(7, sdk.getIapEventId("7"));
        // Item 9 has a product but no event id, so 0.
        assertEquals(0, sdk.getIapEventId("9"));
        assertEquals(1, SdkCenter.getCode("DoubleGold"));
        assertEquals(11, SdkCenter.getCode("LuckyTurn"));
        // An unknown point id gives code 0.
        assertEquals(0, SdkCenter.getCode("x"));
    }

    @Test
    public void theBridgeRoutesFullVideoAndBannerIds() throws Exception {
        // A full ad shown before the game named any point id is tracked with code 0.
        Engine.set(SdkCenter.class, null, "m_fullPointId", null);
        AdCallbackBridge.getInstance().onDisplayed(AdUnitIds.getInterstitialId());
        assertEquals(0, lastEvent("c_ad_show").getInt("eb_key1"));
        sdk.loadFullAd("OpenDiamond");
        sdk.loadVideoAd("DoubleGold");
        AdCallbackBridge bridge = AdCallbackBridge.getInstance();
        bridge.onDisplayed(AdUnitIds.getInterstitialId());
        // The full ad now tracks OpenDiamond, code 2.
        assertEquals(2, lastEvent("c_ad_show").getInt("eb_key1"));
        bridge.onDisplayed(AdUnitIds.getRewardId());
        // The reward id routes to the video point, DoubleGold, code 1.
        assertEquals(1, lastEvent("c_ad_show").getInt("eb_key1"));
        bridge.onDisplayed("banner_main");
        // A banner id also stores a show: three in all, with the two above.
        assertEquals(3, StoredEvents.count(app.get(), "c_ad_show"));
    }
}
