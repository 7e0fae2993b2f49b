package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chartboost.heliumsdk.HeliumSdk;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sw.playablead.app.PlayableRewardAd;
import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.banner.ApplovinBannerAdapter;
import com.up.ads.adapter.banner.BaseBannerAdapter;
import com.up.ads.adapter.banner.VkBannerAdapter;
import com.up.ads.adapter.common.AdapterFactory;
import com.up.ads.adapter.factory.BannerLoadCallback;
import com.up.ads.adapter.interstitial.InterstitialAdapterFactory;
import com.up.ads.adapter.interstitial.inner.InnerAdCallback;
import com.up.ads.adapter.interstitial.inner.InterstitialAdHolder;
import com.up.ads.adapter.interstitial.inner.UPInnerInterstitialAdActivity;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.adapter.model.HouseAdOffer;
import com.up.ads.adapter.rewardvideo.RewardVideoAdapterFactory;
import com.up.ads.adapter.rewardvideo2.AdmobRewardAdapter;
import com.up.ads.adapter.rewardvideo2.AppLovinRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.ChartboostRewardAdapter;
import com.up.ads.adapter.rewardvideo2.FacebookRewardAdapter;
import com.up.ads.adapter.rewardvideo2.HeliumRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.IronsourceRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.MaioRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.PlayableRewardAdapter;
import com.up.ads.adapter.rewardvideo2.UnityRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo2.VungleRewardAdapter;
import com.up.ads.config.AdStrategy;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.strategy.cache.AdConfigCache;
import com.vungle.warren.Vungle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Runs each ad adapter through load and show against the local server. Every test starts with
 * Engine.reset, because the adapters and the config manager keep process-wide state.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterFlowTest {

    /** Every network of the stand-in config, made by its factory: load, ready, show, events. */
    @Test
    public void everyConfiguredAdapterLoadsAndShowsOverItsStandIn() throws Exception {
        // reset clears UPAdsSdk's context, so the context is set again after it. Adapters built
        // here read the context from UPAdsSdk.
        Engine.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Engine.set(UPAdsSdk.class, null, "context", activity.getApplicationContext());
        // "{base}" in the config file is replaced with the server's base URL, so every network
        // call of the config goes to the local server.
        String envelope = new String(Files.readAllBytes(Paths.get("stubs/standin/ads_config.json")), "UTF-8");
        JSONObject data = new JSONObject(envelope.replace("{base}", StandInServer.baseUrl())).getJSONObject("data");
        data.remove("sdk_version");
        // parseConfig is private. It is called directly so the config loads without a fetch.
        Method parse = AdsConfigManager.class.getDeclaredMethod("parseConfig", String.class);
        parse.setAccessible(true);
        AdsConfigManager acm = AdsConfigManager.getInstance();
        parse.invoke(acm, data.toString());

        // All interstitial strategies, plus the single reward-video strategy under the key
        // "REWARDVIDEO_rewardvideo".
        List<AdStrategy> strategies = new ArrayList<>(acm.getInterstitialConfigs().values());
        strategies.add(acm.getRewardVideoConfig("REWARDVIDEO_rewardvideo"));
        List<String> rewarded = new ArrayList<>();
        int shown = 0;
        for (AdStrategy strategy : strategies) {
            AdapterFactory factory = strategy.getAdType().name().equals("REWARDVIDEO")
                    ? new RewardVideoAdapterFactory() : new InterstitialAdapterFactory();
            for (AdAdapterConfig config : strategy.getAdapters()) {
                // Entries named "inner" are neither built nor counted in shown.
                if (config.adapterName.equals("inner")) continue;
                final BaseAdAdapter adapter = factory.createAdapter(activity, config.adapterName);
                adapter.setConfig(config);
                adapter.load(new AdLoadCallback() {
                    public void onLoaded(String key) { }
                    public void onFailed(String key, String message) { }
                    // A bid is always taken as won, so a bidding adapter can reach ready.
                    public void onBidded(String key, double price, String requestId, String json) { adapter.setBidResult(true); }
                });
                // The wait is at most 3 s of wall time and never fails on its own. A show of an
                // adapter that is still not ready fails the event check below.
                long end = System.currentTimeMillis() + 3000;
                while (!adapter.isReady() && System.currentTimeMillis() < end) {
                    // With a condition already true, await only drains the main looper's due tasks
                    // once.
                    Engine.await(() -> true);
                    Thread.sleep(10);
                }
                // The sink is both settings and listener, so it records events from either path.
                EngineFlowTest.Sink sink = new EngineFlowTest.Sink();
                adapter.setSettings(sink);
                adapter.setListener(sink);
                adapter.show();
                // Gives callbacks from other threads time to post to the main looper before it is
                // drained.
                Thread.sleep(50);
                Engine.await(() -> true);
                String events = config.adapterName + " " + sink.events;
                // Amazon's interstitial tells only the dismissal.
                assertTrue(events, events.matches("amazon \\[close]|\\w+ \\[open, (click, )?(reward, )?close]"));
                if (sink.events.contains("reward")) rewarded.add(config.adapterName);
                shown++;
            }
        }
        // The count of non-"inner" adapters across the interstitial and reward strategies of the
        // config file. Changing that file changes this number.
        assertEquals(32, shown);
        // The other reward networks tell no reward; the caller decides on close.
        assertEquals("[admob_r, admob_new, nend, maio, admob, chartboost_n, playableads, playableads_inner]", rewarded.toString());
    }

    /** A banner of a size other than rectangle or banner loads as a banner. */
    @Test
    public void bannersOfOtherSizesLoadAsBanners() throws Exception {
        Engine.reset();
        Engine.set(UPAdsSdk.class, null, "context", RuntimeEnvironment.getApplication());
        List<String> results = new ArrayList<>();
        // The config says BANNER, but setSizeType then gives ICON, a size that is neither
        // rectangle nor banner.
        for (BaseBannerAdapter adapter : new BaseBannerAdapter[]{new VkBannerAdapter(), new ApplovinBannerAdapter()}) {
            AdAdapterConfig config = new AdAdapterConfig(AdSizeType.BANNER);
            config.placementId = "1001";
            adapter.setConfig(config);
            adapter.setSizeType(AdSizeType.ICON);
            adapter.load(new BannerLoadCallback() {
                public void onLoaded() { results.add("loaded"); }
                public void onFailed(String message) { results.add(message); }
            });
        }
        // Both adapters must answer. A failure message in place of "loaded" fails the equality
        // below.
        Engine.await(() -> results.size() == 2);
        assertEquals("[loaded, loaded]", results.toString());
    }

    /** A tap on play with no offer link stays on the house ad and counts as a click. */
    @Test
    public void playWithoutALinkIsAClick() throws Exception {
        Engine.reset();
        InterstitialAdHolder holder = new InterstitialAdHolder(RuntimeEnvironment.getApplication());
        HouseAdOffer offer = new HouseAdOffer();
        // The offer has an alignment but no link. It goes into the holder's private field.
        offer.align = "right";
        Engine.set(InterstitialAdHolder.class, holder, "offer", offer);
        List<String> events = new ArrayList<>();
        holder.setListener(new InnerAdCallback() {
            public void onClick() { events.add("click"); }
        });
        // The shadow application records the Intent of the started activity, and that Intent
        // builds the activity below.
        holder.launch("r1");
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(UPInnerInterstitialAdActivity.class, launched).setup().get();
        // The play view's id is looked up by its name, "ad_inner_play".
        activity.findViewById(activity.getResources().getIdentifier("ad_inner_play", "id", activity.getPackageName())).performClick();
        assertEquals("[click]", events.toString());
    }

    /**
     * Returns the callback list at once. It fills as the load answers, so callers await on it.
     */
    private static Calls load(BaseAdAdapter adapter, AdAdapterConfig config) {
        Calls results = new Calls();
        adapter.setConfig(config);
        adapter.load(results);
        return results;
    }

    /**
     * AppLovin without a zone loads the next ad, which a show uses up; Facebook takes an id without
     * "_" and fails a lost auction; Helium marks a child as COPPA and the user as under GDPR.
     */
    @Test
    public void interstitialNetworksEndTheirLoadsAndTellTheirSdkOfChildAndPrivacy() throws Exception {
        Activity activity = start();
        StandInServer server = StandInServer.start(0);
        InterstitialAdapterFactory factory = new InterstitialAdapterFactory();
        try {
            BaseAdAdapter applovin = factory.createAdapter(activity, "applovin");
            // No placementId is set, so the config has no zone.
            AdAdapterConfig config = new AdAdapterConfig(AdSizeType.INTERSTITIAL);
            List<String> applovinResults = load(applovin, config);
            Engine.await(() -> applovin.isReady());
            assertEquals("[loaded]", applovinResults.toString());
            applovin.show();
            // The show uses up the loaded ad.
            assertFalse(applovin.isReady());

            config = new AdAdapterConfig(AdSizeType.INTERSTITIAL);
            // An id without "_", with bidding and a token. The server's auction is lost, so the
            // load must end as failed.
            config.placementId = "1234";
            config.bidEnabled = true;
            config.requestToken = "fb-token";
            List<String> facebookResults = load(factory.createAdapter(activity, "facebook"), config);
            Engine.await(() -> !facebookResults.isEmpty());
            assertEquals("[failed]", facebookResults.toString());

            // Child flag and COPPA on, so Helium must start with COPPA set.
            UPAdsSdk.setIsChild(true);
            AdsConfigManager.getInstance().interstitialEnabled = false;
            AdsConfigManager.getInstance().coppaEnabled = true;
            AdsConfigManager.getInstance().newBiddingOpen = true;
            config = new AdAdapterConfig(AdSizeType.INTERSTITIAL);
            config.appId = "helium-app";
            config.appSignature = "helium-signature";
            config.placementName = "helium-inter";
            List<String> heliumResults = load(factory.createAdapter(activity, "chartboost_n"), config);
            // Waits only for the load to end. The checks are on the SDK's flags, not on the
            // result.
            Engine.await(() -> !heliumResults.isEmpty());
            assertTrue(HeliumSdk.getSubjectToCoppa());
            assertTrue(HeliumSdk.getSubjectToGDPR());
        } finally {
            // Engine.reset does not clear the child flag, so it is restored here even when an
            // assertion fails.
            UPAdsSdk.setIsChild(false);
            server.stop();
        }
    }

    /** What a load told: "loaded" or "failed", in order. */
    static class Calls extends CopyOnWriteArrayList<String> implements AdLoadCallback {
        public void onLoaded(String key) { add("loaded"); }
        public void onFailed(String key, String message) { add("failed"); }
        public void onBidded(String key, double price, String requestId, String json) { }
    }

    private static Activity start() throws Exception {
        Engine.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Engine.set(UPAdsSdk.class, null, "context", activity.getApplicationContext());
        return activity;
    }

    /**
     * Settings are read first, then appId, appKey and adUnitId are all overwritten with name +
     * "-app", e.g. "admob-app".
     */
    private static <T extends BaseAdAdapter> T with(T adapter, String name, String json) throws Exception {
        AdAdapterConfig config = new AdAdapterConfig(AdSizeType.REWARDVIDEO);
        config.adapterName = name;
        config.readNetworkSettings(new JSONObject(json));
        config.appId = config.appKey = config.adUnitId = name + "-app";
        adapter.setConfig(config);
        return adapter;
    }

    /** A load whose SDK throws, a config without zone, a placement id without "_": each load ends. */
    @Test
    public void loadsEndWhenTheSdkThrowsOrTheConfigLacksAZoneOrUnderscore() throws Exception {
        Activity activity = start();
        // Every call on the SDK's rewarded object throws. The load must still end, with "failed".
        AdmobRewardAdapter admob = with(AdmobRewardAdapter.getInstance(activity), "admob", "{}");
        Engine.set(AdmobRewardAdapter.class, admob, "rewardedVideoAd", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardedVideoAd.class}, (proxy, method, args) -> { throw new IllegalStateException("sdk"); }));
        Calls calls = new Calls();
        admob.load(calls);
        Engine.await(() -> calls.contains("failed"));
        // The same callback list is reused and still holds "failed", so the check uses contains.
        Engine.set(AdmobRewardAdapter.class, admob, "rewardedVideoAd", null);
        admob.load(calls);
        Engine.await(() -> calls.contains("loaded"));

        Calls applovin = new Calls(), facebook = new Calls();
        // AppLovin gets no zone, and Facebook gets "5678", which has no "_". Both must end as
        // loaded.
        with(AppLovinRewardVideoAdapter.create(activity), "applovin", "{}").load(applovin);
        with(FacebookRewardAdapter.create(activity), "facebook", "{\"placement_id\": \"5678\"}").load(facebook);
        Engine.await(() -> applovin.contains("loaded") && facebook.contains("loaded"));

        // A bid that loses the auction ends the load too.
        StandInServer server = StandInServer.start(0);
        AdAdapterConfig bid = new AdAdapterConfig(AdSizeType.REWARDVIDEO);
        // This id has a "_", and bidding is on with a token, so the load goes to the server's
        // auction, which loses.
        bid.placementId = "12_34";
        bid.bidEnabled = true;
        bid.requestToken = "fb-token";
        Calls lost = load(FacebookRewardAdapter.create(activity), bid);
        Engine.await(() -> !lost.isEmpty());
        server.stop();
        assertEquals("[failed]", lost.toString());
    }

    /** SDKs with one listener per process: a second adapter's load is answered, its shows heard. */
    @Test
    public void aSecondAdapterOfAProcessWideSdkHearsItsLoadAndKeepsItsEvents() throws Exception {
        Activity activity = start();
        String unityJson = "{\"ad_id\": \"unity-game\", \"placement_id\": \"rewardedVideo\"}";
        // Two adapters with the same settings share one process-wide SDK listener.
        UnityRewardVideoAdapter unity1 = with(UnityRewardVideoAdapter.create(activity), "unity", unityJson),
                unity2 = with(UnityRewardVideoAdapter.create(activity), "unity", unityJson);
        IronsourceRewardVideoAdapter iron1 = with(IronsourceRewardVideoAdapter.create(activity), "ironsource", "{}"),
                iron2 = with(IronsourceRewardVideoAdapter.create(activity), "ironsource", "{}");
        unity1.load(new Calls());
        iron1.load(new Calls());
        Engine.await(() -> unity1.isReady() && iron1.isReady());
        // Shown, so nothing is ready when the second ones load.
        unity1.show();
        iron1.show();
        Calls unity = new Calls(), iron = new Calls();
        unity2.load(unity);
        iron2.load(iron);
        Engine.await(() -> unity.contains("loaded") && iron.contains("loaded"));
        EngineFlowTest.Sink sink = new EngineFlowTest.Sink();
        unity2.setSettings(sink);
        // The first adapter is destroyed before the second one shows. The close must still reach
        // the second adapter's sink.
        unity1.destroy();
        unity2.show();
        Engine.await(() -> sink.events.contains("close"));

        // Same media id, different zones. The second load comes after the SDK is already started.
        MaioRewardVideoAdapter maio1 = with(MaioRewardVideoAdapter.create(activity), "maio",
                "{\"media_id\": \"maio-media\", \"zone_id\": \"maio-reward\"}"),
                maio2 = with(MaioRewardVideoAdapter.create(activity), "maio",
                        "{\"media_id\": \"maio-media\", \"zone_id\": \"maio-inter\"}");
        maio1.load(new Calls());
        Engine.await(maio1::isReady);
        Calls maio = new Calls();
        maio2.load(maio);
        // No await here: the second adapter's load answers before load returns.
        assertEquals("[loaded]", maio.toString());
        assertTrue(maio2.isReady());
        // Each adapter hears its own show through to its close, the second one first.
        for (MaioRewardVideoAdapter shown : new MaioRewardVideoAdapter[]{maio2, maio1}) {
            EngineFlowTest.Sink maioSink = new EngineFlowTest.Sink();
            shown.setSettings(maioSink);
            shown.show();
            Engine.await(() -> maioSink.events.contains("close"));
        }

        // A load while another adapter's init is pending fails at once.
        Engine.set(Vungle.class, null, "initialized", false);
        String vungleJson = "{\"placement_reference_id\": \"vungle-reward\"}";
        Calls vungle = new Calls();
        with(VungleRewardAdapter.create(activity), "vungle", vungleJson).load(new Calls());
        with(VungleRewardAdapter.create(activity), "vungle", vungleJson).load(vungle);
        // Checked with no await, so the failure must be reported during load.
        assertEquals("[failed]", vungle.toString());
    }

    /**
     * Shared Chartboost and Helium adapters take the latest Activity, and Helium keeps GDPR on without
     * consent; playable ads run without debug.
     */
    @Test
    public void sharedAdaptersTakeTheLatestActivityAndPlayableRunsWithoutDebug() throws Exception {
        Activity first = start();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        AdsConfigManager.getInstance().newBiddingOpen = true;
        // The first calls create the shared instances. The later calls with the second activity
        // must replace the stored activity.
        ChartboostRewardAdapter.getInstance(first);
        HeliumRewardVideoAdapter.getInstance(first);
        assertEquals(second, field(ChartboostRewardAdapter.getInstance(second), ChartboostRewardAdapter.class, "activity"));
        assertEquals(second, field(HeliumRewardVideoAdapter.getInstance(second), HeliumRewardVideoAdapter.class, "activity"));
        // Without accepted privacy terms the user stays under GDPR when the shared SDK starts.
        HeliumSdk.setSubjectToGDPR(false);
        with(HeliumRewardVideoAdapter.getInstance(second), "chartboost_n",
                "{\"app_signature\": \"helium-signature\", \"placement_id\": \"helium-reward\"}").load(new Calls());
        // Waits until the load has set GDPR back on.
        Engine.await(HeliumSdk::getSubjectToGDPR);

        // A cached config version is no debug setting.
        AdConfigCache.getInstance().setConfigVersion(3);
        with(PlayableRewardAdapter.create(first), "playableads", "{\"placement_id\": \"playable-debug\"}").load(new Calls());
        // debug is declared on PlayableAd, so field reads it through that class.
        Object ad = PlayableRewardAd.getInstance(first, "playable-debug", false);
        assertEquals(false, field(ad, Class.forName("com.sw.playablead.app.PlayableAd"), "debug"));
    }

    /**
     * getDeclaredField finds only fields declared on cls itself, so cls must be the declaring
     * class.
     */
    private static Object field(Object target, Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
