package com.up.ads.strategy.loader;

import android.content.Context;
import android.os.SystemClock;

import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.adapter.common.AdapterFactory;
import com.up.ads.adapter.interstitial.InterstitialAdapterFactory;
import com.up.ads.adapter.model.AdAdapterConfig;
import com.up.ads.adapter.model.AdSizeType;
import com.up.ads.adapter.rewardvideo.RewardVideoAdapterFactory;
import com.up.ads.config.AdStrategy;
import com.up.ads.core.callback.AdLoadCallback;
import com.up.ads.core.util.ReportManager;
import com.up.ads.strategy.check.ShowLimiter;
import com.up.ads.tool.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads every network of an interstitial or reward placement at once and hands out a loaded one,
 * the first in the config's order, when the placement's show limits allow a show.
 */
public class ParallelLoader implements Loader<BaseAdAdapter> {
    /** How long a load without an answer blocks a new one when the config gives no timeout. */
    private static final long DEFAULT_TIMEOUT_MS = 30 * 1000;

    /**
     * Each method reads this once into a local, so a single call sees a single strategy even if
     * setStrategy runs meanwhile.
     */
    private volatile AdStrategy strategy;
    /**
     * Keyed by AdAdapterConfig, so this relies on its equals and hashCode. Guarded by this
     * object's lock.
     */
    private final Map<AdAdapterConfig, BaseAdAdapter> adapters = new HashMap<>();
    /**
     * Load start times. A concurrent map, since load callbacks remove entries from other threads.
     */
    private final Map<BaseAdAdapter, Long> loading = new ConcurrentHashMap<>();

    @Override
    public void setStrategy(AdStrategy config) {
        strategy = config;
    }

    /** Makes the adapters of the strategy's networks that have none yet, and drops those it no longer names. */
    @Override
    public synchronized void init(Context context) {
        AdStrategy current = strategy;
        if (current == null || current.getAdapters() == null) {
            return;
        }
        AdapterFactory factory;
        if (current.getAdType() == AdSizeType.INTERSTITIAL) {
            factory = new InterstitialAdapterFactory();
        } else if (current.getAdType() == AdSizeType.REWARDVIDEO) {
            factory = new RewardVideoAdapterFactory();
        } else {
            // Other ad types get no adapters.
            return;
        }
        // Networks the strategy no longer names are destroyed before new ones are made.
        Iterator<Map.Entry<AdAdapterConfig, BaseAdAdapter>> it = adapters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<AdAdapterConfig, BaseAdAdapter> entry = it.next();
            if (!current.getAdapters().contains(entry.getKey())) {
                entry.getValue().destroy();
                it.remove();
            }
        }
        for (AdAdapterConfig config : current.getAdapters()) {
            if (adapters.containsKey(config)) {
                continue;
            }
            BaseAdAdapter adapter = null;
            try {
                // A throwing factory is logged and the network skipped. Nothing is stored for it,
                // so the next init tries again.
                adapter = factory.createAdapter(context, config.adapterName);
            } catch (Throwable e) {
                LogHelper.e("creating adapter " + config.adapterName, e);
            }
            if (adapter == null) {
                LogHelper.d("no adapter for " + config.adapterName + " from " + context);
                continue;
            }
            adapter.setConfig(config);
            adapters.put(config, adapter);
        }
    }

    /** Starts a load on every adapter that has no ad and no load under way. */
    @Override
    public void load(Context context) {
        AdStrategy current = strategy;
        if (current == null || !current.isEnabled()) {
            return;
        }
        // init runs on every load, so strategy changes take effect here.
        init(context);
        // Loads start outside the lock, on a copy, so init and callbacks can change the map
        // meanwhile.
        for (BaseAdAdapter adapter : snapshot()) {
            loadAdapter(adapter);
        }
    }

    @Override
    public void preload(Context context) {
        load(context);
    }

    /** The adapters made so far, in the config's order. */
    private synchronized List<BaseAdAdapter> snapshot() {
        List<BaseAdAdapter> list = new ArrayList<>();
        AdStrategy current = strategy;
        if (current != null && current.getAdapters() != null) {
            for (AdAdapterConfig config : current.getAdapters()) {
                BaseAdAdapter adapter = adapters.get(config);
                if (adapter != null) {
                    list.add(adapter);
                }
            }
        }
        return list;
    }

    private void loadAdapter(final BaseAdAdapter adapter) {
        if (adapter.isReady() || isLoading(adapter)) {
            return;
        }
        // Marked before load starts, so a callback that fires during load() clears the mark rather
        // than having it set again afterwards.
        loading.put(adapter, SystemClock.elapsedRealtime());
        try {
            adapter.load(new AdLoadCallback() {
                @Override
                public void onLoaded(String key) {
                    loading.remove(adapter);
                }

                @Override
                public void onFailed(String key, String message) {
                    loading.remove(adapter);
                    LogHelper.d("load failed " + key + ": " + message);
                }

                @Override
                public void onBidded(String key, double price, String requestId, String json) {
                    // The bid is decided against the network's floor.
                    adapter.setBidResult(adapter.getConfig().bidWins(price));
                }
            });
        } catch (Throwable e) {
            // A load that throws clears its mark, so the next load retries at once.
            loading.remove(adapter);
            LogHelper.e("load of " + adapter.getType(), e);
        }
    }

    private boolean isLoading(BaseAdAdapter adapter) {
        Long start = loading.get(adapter);
        if (start == null) {
            return false;
        }
        // A timeout of 0 or less means the default. Example: timeout 10000 and start at 50000
        // gives "loading" until 60000; after that a new load may start even if the old one never
        // answered.
        int timeout = adapter.getConfig() == null ? 0 : adapter.getConfig().timeoutMs;
        return SystemClock.elapsedRealtime() - start < (timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS);
    }

    /**
     * With ready, the first loaded adapter, counted as a show, or null when none is loaded or the
     * show limits refuse; without, the first adapter whatever its state.
     */
    @Override
    public BaseAdAdapter load(Context context, String placementId, boolean ready) {
        List<BaseAdAdapter> list = snapshot();
        if (!ready) {
            // Without ready, the first adapter is returned with no limit check and no show
            // counted.
            return list.isEmpty() ? null : list.get(0);
        }
        AdStrategy current = strategy;
        if (current == null || !current.isEnabled()) {
            return null;
        }
        for (BaseAdAdapter adapter : list) {
            if (adapter.isReady()) {
                // A refusal returns null at once; later adapters are not tried.
                if (!ShowLimiter.canLoad(current)) {
                    return null;
                }
                // The show is counted when the adapter is handed out, before it actually shows.
                ShowLimiter.recordShow(current);
                return adapter;
            }
        }
        return null;
    }

    /** The keys of the adapters that hold an ad. */
    @Override
    public HashSet getLoadedKeys() {
        HashSet<String> keys = new HashSet<>();
        for (BaseAdAdapter adapter : snapshot()) {
            if (adapter.isReady()) {
                // Relies on every adapter having a config, which init always sets.
                keys.add(adapter.getConfig().getKey());
            }
        }
        return keys;
    }

    @Override
    public synchronized void destroy(Context context) {
        // Everything is cleared; the next load makes adapters again from the strategy.
        for (BaseAdAdapter adapter : adapters.values()) {
            adapter.destroy();
        }
        adapters.clear();
        loading.clear();
    }

    @Override
    public void report(BaseAdAdapter adapter, String eventName) {
        HashMap<String, Object> params = new HashMap<>();
        // Sent only when the SDK's reporting flag is on. The placement is added only while a
        // strategy is set.
        params.put("network", adapter.getType());
        AdStrategy current = strategy;
        if (current != null) {
            params.put("placement", current.getPlacementId());
        }
        ReportManager.getInstance().event(eventName).params(params).send();
    }
}
