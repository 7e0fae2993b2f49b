package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.interstitial.inner.UPInnerInterstitialAdActivity;
import com.up.ads.adapter.model.HouseAdOffer;
import com.up.ads.cache.CacheDirs;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.adapter.interstitial.InterstitialAdapterFactory;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.core.callback.AdLoadCallback;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

    private static int width(Activity activity, String id) {
        ImageView view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth();
    }

    @Test
    public void theOfferImagesAreDownloadedShownAndAClickOpensTheOffer() throws Exception {
        // Resets the SDK's state so init fetches a fresh config from this server.
        Engine.reset();
        StandInServer server = StandInServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            UPAdsSdk.init(app, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
            Engine.await(() -> AdsConfigManager.getInstance().configParsed);
            HouseAdOffer offer = AdConfigCache.getInstance().getPendingAdapters().get(0);
            // The house ad can load only after all three offer images are cached.
            Engine.await(() -> CacheDirs.isCached(offer.icon1Url) && CacheDirs.isCached(offer.icon2Url)
                    && CacheDirs.isCached(offer.icon3Url));

            // The inner network of the interstitial placement is the house ad.
            BaseAdAdapter inner = new InterstitialAdapterFactory().createAdapter(app, "inner");
            // Only the adapter config named "inner" is given to the adapter.
            for (AdAdapterConfig config : AdsConfigManager.getInstance().getInterstitialConfig("INTERSTITIAL_inter_main").getAdapters()) {
                if (config.adapterName.equals("inner")) inner.setConfig(config);
            }
            String[] loaded = new String[1];
            inner.load(new AdLoadCallback() {
                public void onLoaded(String key) { loaded[0] = key; }
                public void onFailed(String key, String message) { loaded[0] = message; }
                public void onBidded(String key, double price, String requestId, String json) { }
            });
            // The callback has run by the time load returns. The key is the adapter name, "_" and
            // the placement id.
            assertEquals("inner_inter_main", loaded[0]);
            EngineFlowTest.Sink events = new EngineFlowTest.Sink();
            inner.setListener(events);
            inner.show();

            // show starts the ad screen from the application, so the intent is taken from there to
            // build the screen.
            Intent launched = shadowOf(app).getNextStartedActivity();
            Activity activity = Robolectric.buildActivity(UPInnerInterstitialAdActivity.class, launched).setup().get();
            assertEquals(16, width(activity, "ad_inner_play"));
            assertEquals(9, width(activity, "ad_inner_image"));
            TextView countdown = activity.findViewById(activity.getResources().getIdentifier("ad_inner_close_text", "id", activity.getPackageName()));
            View close = activity.findViewById(activity.getResources().getIdentifier("ad_inner_close", "id", activity.getPackageName()));
            // The close button stays hidden while the countdown runs from 3.
            assertEquals("3", countdown.getText().toString());
            assertEquals(View.GONE, close.getVisibility());

            activity.findViewById(activity.getResources().getIdentifier("ad_inner_play", "id", activity.getPackageName())).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(offer.clickUrl, opened.getDataString());
            // A click opens the offer's url and reports the click to the server.
            Engine.await(() -> new ArrayList<>(server.requests).toString().contains("/ads/track?click=house"));

            // Three seconds on the main looper end the countdown and bring up the close button.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            assertTrue(activity.isFinishing());
            // The listener sees open, click and close in that order.
            assertEquals("[open, click, close]", events.events.toString());
        } finally {
            server.stop();
        }
    }
}
