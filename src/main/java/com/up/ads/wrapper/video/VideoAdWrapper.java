package com.up.ads.wrapper.video;

import android.app.Activity;

import com.up.ads.adapter.AdSettings;
import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.config.AdStrategy;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.config.RewardVideoStrategy;
import com.up.ads.debug.UPRewardVideoDebugActivity;
import com.up.ads.report.ReportGate;
import com.up.ads.strategy.loader.Loader;
import com.up.ads.strategy.loader.StrategyFactory;
import com.up.ads.strings.AdConstants;
import com.up.ads.tool.LogHelper;
import com.up.ads.wrapper.LoadWatcher;

/**
 * The reward video pool: the config's one reward strategy (key REWARDVIDEO_CONFIG_KEY_SUFFIX) and
 * its loader. A show takes the loader's first loaded ad that the show limits allow; at its close
 * the reward rule of the debug screen decides between onVideoAdReward and onVideoAdDontReward,
 * then onVideoAdClosed follows.
 */
public class VideoAdWrapper {
    private static final String EVENT_OPEN = "_reward_open";
    private static final String EVENT_CLICK = "_reward_click";
    private static final String EVENT_CLOSE = "_reward_close";
    private static final String EVENT_GIVEN = "_reward_given";
    private static final String EVENT_NOT_GIVEN = "_reward_not_given";
    private static final String EVENT_SHOW_FAIL = "_reward_show_fail";
    private static final String EVENT_PLUGIN_SHOW = "_plugin_reward_show";
    private static final String EVENT_PLUGIN_SHOW_DID = "_plugin_reward_show_did";
    private static final String EVENT_PLUGIN_CLICK = "_plugin_reward_click";
    private static final String EVENT_PLUGIN_CLOSE = "_plugin_reward_close";
    private static final String EVENT_PLUGIN_CANCEL = "_plugin_reward_cancel";
    private static final String EVENT_PLUGIN_GIVEN = "_plugin_reward_given";

    protected Activity activity;
    protected UPRewardVideoAdListener adListener;
    protected UPRewardVideoLoadCallback loadCallback;

    public VideoAdWrapper(Activity activity) {
        this.activity = activity;
    }

    public void setUpVideoAdListener(UPRewardVideoAdListener listener) {
        this.adListener = listener;
    }

    private RewardVideoStrategy strategy() {
        // One strategy serves every placeId passed to show.
        return AdsConfigManager.getInstance().getRewardVideoConfig(AdSizeType.REWARDVIDEO + "_" + AdConstants.CONFIG_KEY_SUFFIX);
    }

    public void load(final UPRewardVideoLoadCallback callback) {
        // Only the latest callback hears back. An earlier load that is still watching also reports
        // to this one.
        loadCallback = callback;
        LoadWatcher.load(activity, new LoadWatcher.Source() {
            @Override
            public AdStrategy strategy() {
                return VideoAdWrapper.this.strategy();
            }
        }, new LoadWatcher.Result() {
            @Override
            public void onDone(boolean loaded) {
                loadDone(loaded);
            }
        });
    }

    private void loadDone(boolean loaded) {
        UPRewardVideoLoadCallback callback = loadCallback;
        if (callback == null) {
            return;
        }
        if (loaded) {
            callback.onLoadSuccessed();
        } else {
            callback.onLoadFailed();
        }
    }

    /** Whether a show would go out now: an ad is loaded and the show limits allow it. */
    public boolean isReady() {
        return LoadWatcher.isReady(strategy());
    }

    public void show(final String placeId) {
        final RewardVideoStrategy strategy = strategy();
        // Without a config nothing reaches the listener. That differs from the no-ad path below.
        if (strategy == null) {
            LogHelper.w("no reward video config");
            return;
        }
        final Loader loader = StrategyFactory.getOrCreate(strategy);
        // Counts the show against the day's limit; null when none is loaded or the limits refuse.
        final BaseAdAdapter adapter = loader.load(activity, placeId, true);
        if (adapter == null) {
            // The game still hears back: a closed ad without reward.
            LogHelper.w("no reward video to show for " + placeId);
            if (adListener != null) {
                adListener.onVideoAdDontReward(placeId);
                adListener.onVideoAdClosed();
            }
            return;
        }
        AdSettings events = new AdSettings() {
            // Each show builds its own events object, so shows never share timing or completion.
            private long openTime = 0;
            private boolean completed = false;

            @Override
            public void onOpened() {
                // Reset at each open, so only a completion reported after this open counts.
                openTime = System.currentTimeMillis();
                completed = false;
                loader.report(adapter, EVENT_OPEN);
                if (adListener != null) {
                    adListener.onVideoAdDisplayed();
                }
            }

            @Override
            public void onRewarded() {
                // Only marks completion. The reward is decided at close.
                completed = true;
            }

            @Override
            public void onClicked() {
                loader.report(adapter, EVENT_CLICK);
                if (adListener != null) {
                    adListener.onVideoAdClicked();
                }
            }

            @Override
            public void onClosed() {
                long shownSeconds = 0;
                // A close without an open counts as 0 seconds. Clearing openTime makes a second
                // close count 0 as well.
                if (openTime > 0) {
                    // Example: open at 10000 ms and close at 25700 ms give 15.7, which the cast
                    // cuts to 15 seconds.
                    shownSeconds = (long) ((System.currentTimeMillis() - openTime) * 0.001);
                    openTime = 0;
                }
                // Decided from the adapter type, completion, the seconds shown, and the strategy's
                // reward delay.
                boolean ok = UPRewardVideoDebugActivity.isRewarded(adapter.getType(), completed,
                        shownSeconds, strategy.getRewardDelay());
                // The reward report goes before the close report, and both go before the listener
                // is called.
                loader.report(adapter, ok ? EVENT_GIVEN : EVENT_NOT_GIVEN);
                loader.report(adapter, EVENT_CLOSE);
                if (adListener != null) {
                    // Exactly one of reward or no reward is sent, then closed. The no-ad path
                    // keeps the same order.
                    if (ok) {
                        adListener.onVideoAdReward();
                    } else {
                        adListener.onVideoAdDontReward(placeId);
                    }
                    adListener.onVideoAdClosed();
                }
            }

            @Override
            public void onShowFailed(String message) {
                // A failed show reaches only the reports and the log. The game's listener gets no
                // call.
                loader.report(adapter, EVENT_SHOW_FAIL);
                LogHelper.w("reward video " + adapter.getType() + " failed to show: " + message);
            }
        };
        adapter.setSettings(events);
        adapter.setListener(events);
        adapter.show();
    }

    // what the game reports of its own reward scenes

    public void reportPluginShow(String message) {
        // This report carries no placement id. The game's message goes where the interstitial
        // reports put the scene.
        ReportGate.report(EVENT_PLUGIN_SHOW, null, AdSizeType.REWARDVIDEO.name(), message);
    }

    public void reportPluginShowDid(String placeId) {
        ReportGate.report(EVENT_PLUGIN_SHOW_DID, placeId, AdSizeType.REWARDVIDEO.name(), null);
    }

    public void reportRDRewardClick(String placeId) {
        ReportGate.report(EVENT_PLUGIN_CLICK, placeId, AdSizeType.REWARDVIDEO.name(), null);
    }

    public void reportRDRewardClose(String placeId) {
        ReportGate.report(EVENT_PLUGIN_CLOSE, placeId, AdSizeType.REWARDVIDEO.name(), null);
    }

    public void reportRDRewardCancel(String placeId) {
        ReportGate.report(EVENT_PLUGIN_CANCEL, placeId, AdSizeType.REWARDVIDEO.name(), null);
    }

    public void reportRDRewardGiven(String placeId) {
        ReportGate.report(EVENT_PLUGIN_GIVEN, placeId, AdSizeType.REWARDVIDEO.name(), null);
    }
}
