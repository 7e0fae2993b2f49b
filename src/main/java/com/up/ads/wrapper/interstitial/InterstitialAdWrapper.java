package com.up.ads.wrapper.interstitial;

import android.app.Activity;

import com.up.ads.adapter.AdSettings;
import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.config.AdStrategy;
import com.up.ads.config.AdsConfigManager;
import com.up.ads.config.InterstitialStrategy;
import com.up.ads.report.ReportGate;
import com.up.ads.strategy.loader.Loader;
import com.up.ads.strategy.loader.StrategyFactory;
import com.up.ads.tool.LogHelper;
import com.up.ads.wrapper.LoadWatcher;

/**
 * One interstitial placement: its strategy comes from the config (key INTERSTITIAL_placeId), its
 * ads from the strategy's loader. A show takes the loader's first loaded ad that the placement's
 * show limits allow, and passes that ad's events to the listener and to the reports.
 */
public class InterstitialAdWrapper {
    private static final String EVENT_OPEN = "_interstitial_open";
    private static final String EVENT_CLICK = "_interstitial_click";
    private static final String EVENT_CLOSE = "_interstitial_close";
    private static final String EVENT_SHOW_FAIL = "_interstitial_show_fail";
    private static final String EVENT_PLUGIN_SHOW = "_plugin_interstitial_show";
    private static final String EVENT_PLUGIN_CLOSE = "_plugin_interstitial_close";
    private static final String EVENT_PLUGIN_CLICK = "_plugin_interstitial_click";

    protected Activity activity;
    protected String placeId;
    protected UPInterstitialAdListener adListener;
    protected UPInterstitialLoadCallback loadCallback;

    public InterstitialAdWrapper(Activity activity, String placeId) {
        this.activity = activity;
        this.placeId = placeId;
    }

    public void setUpInterstitialAdListener(UPInterstitialAdListener listener) {
        this.adListener = listener;
    }

    /**
     * Read fresh on every call, so a config parsed after construction is picked up. Null until
     * then, or when the placement is absent.
     */
    private InterstitialStrategy strategy() {
        return AdsConfigManager.getInstance().getInterstitialConfig(AdSizeType.INTERSTITIAL + "_" + placeId);
    }

    public void load(final UPInterstitialLoadCallback callback) {
        // Only the latest callback hears back. An earlier load that is still watching also reports
        // to this one.
        loadCallback = callback;
        LoadWatcher.load(activity, new LoadWatcher.Source() {
            @Override
            public AdStrategy strategy() {
                return InterstitialAdWrapper.this.strategy();
            }
        }, new LoadWatcher.Result() {
            @Override
            public void onDone(boolean loaded) {
                loadDone(loaded);
            }
        });
    }

    private void loadDone(boolean loaded) {
        // Read once, so the null check and the call use the same callback.
        UPInterstitialLoadCallback callback = loadCallback;
        if (callback == null) {
            return;
        }
        if (loaded) {
            callback.onLoadSuccessed(placeId);
        } else {
            callback.onLoadFailed(placeId);
        }
    }

    /** Whether a show would go out now: an ad is loaded and the show limits allow it. */
    public boolean isReady() {
        return LoadWatcher.isReady(strategy());
    }

    public void show() {
        InterstitialStrategy strategy = strategy();
        // Before the config is parsed, or without this placement, show does nothing and the
        // listener gets no call.
        if (strategy == null) {
            LogHelper.w("no interstitial config for " + placeId);
            return;
        }
        final Loader loader = StrategyFactory.getOrCreate(strategy);
        // Counts the show against the placement's limits; null when none is loaded or they refuse.
        final BaseAdAdapter adapter = loader.load(activity, placeId, true);
        if (adapter == null) {
            // The game still hears back: a closed ad.
            LogHelper.w("no interstitial to show for " + placeId);
            if (adListener != null) {
                adListener.onClosed();
            }
            return;
        }
        // One object serves as the adapter's settings and as its listener.
        AdSettings events = new AdSettings() {
            @Override
            public void onOpened() {
                // Each report goes out before the game's listener is called, so it is sent even if
                // the listener throws.
                loader.report(adapter, EVENT_OPEN);
                if (adListener != null) {
                    adListener.onDisplayed();
                }
            }

            @Override
            public void onClicked() {
                loader.report(adapter, EVENT_CLICK);
                if (adListener != null) {
                    adListener.onClicked();
                }
            }

            @Override
            public void onClosed() {
                loader.report(adapter, EVENT_CLOSE);
                if (adListener != null) {
                    adListener.onClosed();
                }
            }

            @Override
            public void onShowFailed(String message) {
                // A failed show reaches only the reports and the log. The game's listener gets no
                // call.
                loader.report(adapter, EVENT_SHOW_FAIL);
                LogHelper.w("interstitial " + adapter.getType() + " failed to show: " + message);
            }

            // An interstitial gives no reward, so this call is ignored.
            @Override
            public void onRewarded() {
            }
        };
        adapter.setSettings(events);
        adapter.setListener(events);
        adapter.show();
    }

    // what the game reports of its own interstitial scenes

    public void reportILDidShow(String scene) {
        // The game's own scenes are reported with this placement id and the name of the ad type.
        ReportGate.report(EVENT_PLUGIN_SHOW, placeId, AdSizeType.INTERSTITIAL.name(), scene);
    }

    public void reportILDidClose(String scene) {
        ReportGate.report(EVENT_PLUGIN_CLOSE, placeId, AdSizeType.INTERSTITIAL.name(), scene);
    }

    public void reportILDidClick(String scene) {
        ReportGate.report(EVENT_PLUGIN_CLICK, placeId, AdSizeType.INTERSTITIAL.name(), scene);
    }
}
