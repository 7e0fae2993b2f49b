package com.up.ads.strategy.loader;

import android.content.Context;

import com.up.ads.adapter.BaseAdAdapter;
import com.up.ads.config.AdStrategy;

import java.util.HashSet;

/**
 * Loads and tracks adapters for one placement strategy.
 */
public interface Loader<T extends BaseAdAdapter> {
    /**
     * ready asks for an already loaded adapter. The result may be null.
     */
    T load(Context context, String placementId, boolean ready);

    void init(Context context);

    /** Loads every adapter of the strategy. */
    void load(Context context);

    /** Loads again the adapters that hold no ad. */
    void preload(Context context);

    HashSet getLoadedKeys();

    void destroy(Context context);

    void report(T adapter, String eventName);

    void setStrategy(AdStrategy config);
}
