package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.common.AdapterFactory;
import com.up.ads.adapter.interstitial.InterstitialAdapterFactory;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.adapter.rewardvideo.RewardVideoAdapterFactory;
import com.up.ads.config.AdStrategy;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.core.callback.AdLoadCallback;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdapterFlowTest {

    /** Every network of the stand-in config, made by its factory: load, ready, show, events. */
    @Test
    public void everyConfiguredAdapterLoadsAndShowsOverItsStandIn() throws Exception {
        Engine.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Engine.set(UPAdsSdk.class, null, "context", activity.getApplicationContext());
        String envelope = new String(Files.readAllBytes(Paths.get("stubs/standin/ads_config.json")), "UTF-8");
        JSONObject data = new JSONObject(envelope.replace("{base}", StandInServer.baseUrl())).getJSONObject("data");
        data.remove("sdk_version");
        Method parse = AdsConfigManager.class.getDeclaredMethod("parseConfig", String.class);
        parse.setAccessible(true);
        AdsConfigManager acm = AdsConfigManager.getInstance();
        parse.invoke(acm, data.toString());

        List<AdStrategy> strategies = new ArrayList<>(acm.getInterstitialConfigs().values());
        strategies.add(acm.getRewardVideoConfig("REWARDVIDEO_rewardvideo"));
        List<String> rewarded = new ArrayList<>();
        int shown = 0;
        for (AdStrategy strategy : strategies) {
            AdapterFactory factory = strategy.getAdType().name().equals("REWARDVIDEO")
                    ? new RewardVideoAdapterFactory() : new InterstitialAdapterFactory();
            for (AdAdapterConfig config : strategy.getAdapters()) {
                if (config.adapterName.equals("inner")) continue;
                final BaseAdAdapter adapter = factory.createAdapter(activity, config.adapterName);
                adapter.setConfig(config);
                adapter.load(new AdLoadCallback() {
                    public void onLoaded(String key) { }
                    public void onFailed(String key, String message) { }
                    public void onBidded(String key, double price, String requestId, String json) { adapter.setTestMode(true); }
                });
                long end = System.currentTimeMillis() + 3000;
                while (!adapter.isReady() && System.currentTimeMillis() < end) {
                    Engine.await(() -> true);
                    Thread.sleep(10);
                }
                EngineFlowTest.Sink sink = new EngineFlowTest.Sink();
                adapter.setSettings(sink);
                adapter.setListener(sink);
                adapter.show();
                Thread.sleep(50);
                Engine.await(() -> true);
                String events = config.adapterName + " " + sink.events;
                // Amazon's interstitial tells only the dismissal.
                assertTrue(events, events.matches("amazon \\[close]|\\w+ \\[open, (click, )?(reward, )?close]"));
                if (sink.events.contains("reward")) rewarded.add(config.adapterName);
                shown++;
            }
        }
        assertEquals(32, shown);
        // The other reward networks tell no reward; the caller decides on close.
        assertEquals("[admob_r, admob_new, nend, maio, admob, chartboost_n, playableads, playableads_inner]", rewarded.toString());
    }
}
