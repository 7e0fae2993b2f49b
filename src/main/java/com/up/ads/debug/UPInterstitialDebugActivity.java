package com.up.ads.debug;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.config.InterstitialStrategy;
import com.up.ads.tool.Helper;
import com.up.ads.tool.LogHelper;

import java.util.ArrayList;

/**
 * Debug screen for interstitials, built like the reward video one on its layout and its two
 * fragments: the networks of every interstitial placement, each to load and show, and a log of
 * their events.
 */
public class UPInterstitialDebugActivity extends FragmentActivity {

    /**
     * Set in onCreate; log() needs it, so no ad event may arrive before then.
     */
    private UPLogMessageDebugFragment logFragment;

    private void log(String result) {
        LogHelper.i(UPInterstitialDebugActivity.class.getSimpleName() + " " + result);
        logFragment.addMessage(result);
    }

    UPAdUnionDebugFragment.AdEventListener adListener = new UPAdUnionDebugFragment.AdEventListener() {
        @Override
        public void onAdOpened(String sdk) {
            log(sdk + " onAdOpened ");
        }

        @Override
        public void onAdOpenFail(String sdk, String error) {
            log(sdk + " onAdOpenFail with " + error);
        }

        @Override
        public void onVideoComplete(String sdk) {
            log(sdk + " onVideoComplete ");
        }

        @Override
        public void onAdClicked(String sdk) {
            log(sdk + " onAdClicked ");
        }

        @Override
        public void onAdClosed(String sdk) {
            log(sdk + " onAdClosed ");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the reward video screen.
        setContentView(Helper.getResId(getApplicationContext(), "layout", "ad_activity_debug_video"));

        ArrayList<String> configNames = new ArrayList<>();
        ArrayList<String> adapters = new ArrayList<>();
        // A network seen in several placements keeps the config name of the first placement met in
        // the map's order.
        for (InterstitialStrategy strategy : AdsConfigManager.getInstance().getInterstitialConfigs().values()) {
            if (strategy.getAdapters() == null) {
                continue;
            }
            for (AdAdapterConfig adapterConfig : strategy.getAdapters()) {
                // A network in several placements is listed once.
                if (!adapters.contains(adapterConfig.getNetworkName())) {
                    // Both lists grow together so their indices stay paired, as the fragment
                    // requires.
                    configNames.add(adapterConfig.name);
                    adapters.add(adapterConfig.getNetworkName());
                }
            }
        }
        // With no network to list, the screen shows a short message and closes.
        if (adapters.isEmpty()) {
            Toast.makeText(this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final UPAdUnionDebugFragment adUnionFragment = UPAdUnionDebugFragment.newInstance(
                UPAdUnionDebugFragment.TYPE_INTERSTITIAL, configNames, adapters);
        adUnionFragment.setAdListener(adListener);
        logFragment = UPLogMessageDebugFragment.newInstance();
        // Both fragments are placed in a single transaction.
        getSupportFragmentManager().beginTransaction()
                .replace(Helper.getResId(getApplicationContext(), "id", "adUnionLayout"), adUnionFragment)
                .replace(Helper.getResId(getApplicationContext(), "id", "logMessageLayout"), logFragment)
                .commit();

        ((TextView) findViewById(Helper.getResId(getApplicationContext(), "id", "txt_ad_type")))
                .setText("插屏(" + DebugAdNetworks.getSdkVersion() + ")");
        findViewById(Helper.getResId(getApplicationContext(), "id", "icon_ad_refresh")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws the rows with their current states; nothing is reloaded.
                adUnionFragment.refresh();
            }
        });
        findViewById(Helper.getResId(getApplicationContext(), "id", "icon_ad_explain")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View explain = findViewById(Helper.getResId(getApplicationContext(), "id", "ad_debug_explain"));
                // Each tap toggles the explanation between shown and gone.
                explain.setVisibility(explain.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }
}
