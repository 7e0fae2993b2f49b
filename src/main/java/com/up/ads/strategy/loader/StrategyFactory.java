/*
 * Keeps one Loader per ad type and placement id, and hands it back with the latest strategy
 * attached.
 */
package com.up.ads.strategy.loader;

import com.up.ads.config.AdStrategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StrategyFactory {

    public static Map<String, Loader> strategyCache = new ConcurrentHashMap<>();

    public enum StrategyType {
        Parallel
    }

    public static Loader getOrCreate(AdStrategy config) {
        // Strategies sharing both ad type and placement id map to the same key, and so to one
        // loader.
        String key = keyOf(config);
        // putIfAbsent keeps the first loader when two threads create one for the same key.
        if (!strategyCache.containsKey(key)) strategyCache.putIfAbsent(key, createLoader(config.getType()));
        Loader loader = strategyCache.get(key);
        // Each call replaces the loader's strategy, so the config passed in most recently is the
        // one every holder of that loader sees.
        loader.setStrategy(config);
        return loader;
    }

    private static Loader createLoader(StrategyType type) {
        if (type == StrategyType.Parallel) return new ParallelLoader();
        return null;
    }

    private static String keyOf(AdStrategy strategy) {
        return strategy.getAdType() + "_" + strategy.getPlacementId();
    }

}
