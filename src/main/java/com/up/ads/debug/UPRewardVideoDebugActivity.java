/*
 * Debug screen for reward video: it reads the reward video strategy and lists each adapter's
 * config name and network name in an ad-union fragment. Every ad callback is written to a log
 * fragment. When an ad closes, isRewarded decides whether a reward or no-reward line is logged,
 * using the strategy's reward delay. Each resume initializes the strategy's loader on a worker
 * thread and refreshes the ad list. If no strategy is found, the screen shows a toast and closes.
 */
package com.up.ads.debug;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.up.ads.config.RewardVideoStrategy;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.strategy.loader.StrategyFactory;
import com.up.ads.strategy.loader.Loader;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.adapter.common.AdNetwork;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.strings.AdConstants;
import com.up.ads.tool.Helper;
import com.up.ads.tool.LogHelper;

import java.util.ArrayList;

public class UPRewardVideoDebugActivity extends FragmentActivity {

    private UPAdUnionDebugFragment adUnionFragment;
    private UPLogMessageDebugFragment logFragment;
    /**
     * Minimum shown seconds for networks judged by time; taken from the strategy's reward delay in
     * onCreate.
     */
    private long minRewardSeconds = 0;


    UPAdUnionDebugFragment.AdEventListener adListener = new UPAdUnionDebugFragment.AdEventListener() {
        // Epoch milliseconds of the last open, or 0 once the close has been handled, so a close
        // with no open counts as 0 seconds.
        private long openTime = 0;
        // Reset on every open, so a completion counts only for the ad opened last.
        private boolean completed = false;
        @Override
        public void onAdOpened(String sdk) {
            String result = sdk + " onAdOpened ";
            LogHelper.i(UPRewardVideoDebugActivity.class.getSimpleName() + " " + result);
            logFragment.addMessage(result);
            openTime = System.currentTimeMillis();
            completed = false;
        }

        @Override
        public void onAdOpenFail(String sdk, final String error) {
            String result = sdk + " onAdOpenFail with " + error;
            LogHelper.i(UPRewardVideoDebugActivity.class.getSimpleName() + " " + result);
            logFragment.addMessage(result);
        }

        @Override
        public void onVideoComplete(String sdk) {
            // Only records the state; nothing is logged for completion.
            completed = true;
        }

        @Override
        public void onAdClicked(String sdk) {
            String result = sdk + " onAdClicked ";
            LogHelper.i(UPRewardVideoDebugActivity.class.getSimpleName() + " " + result);
            logFragment.addMessage(result);
        }

        @Override
        public void onAdClosed(String sdk) {
            long shownSeconds = 0;
            if (openTime > 0) {
                // Whole seconds, truncated: an ad open for 7900 ms counts as 7 seconds.
                shownSeconds = (long)((System.currentTimeMillis() - openTime) * 0.001);
                openTime = 0;
            }
            // The reward verdict line is logged before the closed line.
            boolean ok = isRewarded(sdk, completed, shownSeconds, minRewardSeconds);
            if (ok) {
                String result = sdk + " onAdRewarded ";
                LogHelper.i(UPRewardVideoDebugActivity.class.getSimpleName() + " " + result);
                logFragment.addMessage(result);
            } else {
                String result = sdk + " onAdDontReward ";
                LogHelper.i(UPRewardVideoDebugActivity.class.getSimpleName() + " " + result);
                logFragment.addMessage(result);
            }
            String result = sdk + " onAdClosed ";
            LogHelper.i(UPRewardVideoDebugActivity.class.getSimpleName() + " " + result);
            logFragment.addMessage(result);
        }
    };

    /**
     * The reward rule, shared with the reward video wrapper: whether a closed ad of network sdk,
     * shown for showSeconds, earned its reward.
     */
    public static boolean isRewarded(String sdk, boolean completed, long showSeconds, long minRewardSeconds) {
        // sdk must not be null, because equals is called on it. For a network outside the list,
        // with minRewardSeconds 5, 4 shown seconds gives false and 5 gives true, whatever
        // completed is. For a listed network, the time is ignored.
        boolean ok;

        // These networks report completion themselves; the others are judged by how long the ad was shown
        if (sdk.equals(AdNetwork.ADMOB.getNetworkName()) || sdk.equals(AdNetwork.ADMOB_NEW.getNetworkName())
                || sdk.equals(AdNetwork.MAIO.getNetworkName())
                || sdk.equals(AdNetwork.NEND.getNetworkName())
                || sdk.equals(AdNetwork.PLAYABLEADS.getNetworkName()) || sdk.equals(AdNetwork.PLAYABLEADS_INNER.getNetworkName())) {
            ok = completed;
        } else {
            ok = showSeconds >= minRewardSeconds;
        }
        return ok;
    }

    /**
     * Uses the same config key as onCreate; loader.init then runs on the worker pool with this
     * activity, and a null loader is skipped.
     */
    private void loadRewardConfig() {
        RewardVideoStrategy rewardVideoStrategy = AdsConfigManager.getInstance().getRewardVideoConfig(AdSizeType.REWARDVIDEO + "_" + AdConstants.CONFIG_KEY_SUFFIX);
        final Loader loader = StrategyFactory.getOrCreate(rewardVideoStrategy);
        Helper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                if (null != loader) {
                    loader.init(UPRewardVideoDebugActivity.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getResId(getApplicationContext(), "layout", "ad_activity_debug_video"));

        RewardVideoStrategy videoStrategy = AdsConfigManager.getInstance().getRewardVideoConfig(AdSizeType.REWARDVIDEO + "_" + AdConstants.CONFIG_KEY_SUFFIX);
        if (null == videoStrategy) {
            Toast.makeText(this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Compared in isRewarded against whole seconds shown.
        minRewardSeconds = videoStrategy.getRewardDelay();
        ArrayList<AdAdapterConfig> adapterList = videoStrategy.getAdapters();

        // The two lists are filled in step, so index i of each describes the same adapter; both
        // stay empty when the strategy has no adapters.
        ArrayList<String> configNames = new ArrayList<>();
        ArrayList<String> adapters = new ArrayList<>();
        if (null != adapterList && !adapterList.isEmpty()) {
            for (AdAdapterConfig adapterConfig : adapterList) {
                configNames.add(adapterConfig.name);
                adapters.add(adapterConfig.getNetworkName());
            }
        }
        adUnionFragment = UPAdUnionDebugFragment.newInstance(UPAdUnionDebugFragment.TYPE_REWARD_VIDEO, configNames, adapters);
        adUnionFragment.setAdListener(adListener);
        logFragment = UPLogMessageDebugFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Layouts and ids are looked up by name through Helper.getResId instead of generated R
        // constants.
        transaction.replace(Helper.getResId(getApplicationContext(), "id", "adUnionLayout"), adUnionFragment);
        transaction.replace(Helper.getResId(getApplicationContext(), "id", "logMessageLayout"), logFragment);
        transaction.commit();

        TextView adType = findViewById(Helper.getResId(getApplicationContext(), "id", "txt_ad_type"));
        adType.setText("视频(" + DebugAdNetworks.getSdkVersion() +")");

        findViewById(Helper.getResId(getApplicationContext(), "id", "icon_ad_refresh")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh is posted to the main thread because it touches the fragment's
                // views.
                Helper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adUnionFragment.refresh();
                    }
                });
            }
        });

        findViewById(Helper.getResId(getApplicationContext(), "id", "icon_ad_explain")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, INVISIBLE included, switches the panel to VISIBLE.
                View explain = findViewById(Helper.getResId(getApplicationContext(), "id", "ad_debug_explain"));
                if (explain.getVisibility() == View.VISIBLE) {
                    explain.setVisibility(View.GONE);
                } else {
                    explain.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loader is initialized again on every resume, not only on the first.
        loadRewardConfig();
        // adUnionFragment is still null when onCreate returned early for a missing strategy.
        if (null != adUnionFragment) {
            adUnionFragment.refresh();
        }
    }
}
