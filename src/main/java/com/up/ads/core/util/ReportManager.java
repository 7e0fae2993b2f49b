package com.up.ads.core.util;

import android.net.Uri;

import com.up.ads.UpBaseSdk;
import com.up.ads.net.AdAuctionClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends the SDK's events to the report tracker, each with the global values put here (channel,
 * package, ...). Nothing is sent while the config has reporting turned off.
 */
public class ReportManager {
    /** The global values, sent with every event. */
    public static final Map<String, String> cache = new ConcurrentHashMap<>();
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    /**
     * The map is a ConcurrentHashMap, so a null key or value throws NullPointerException here.
     */
    public static void putValue(String key, String value) {
        cache.put(key, value);
    }

    public Builder newBuilder() {
        return new Builder();
    }

    public Builder event(String event) {
        return newBuilder().event(event);
    }

    public static class Builder {
        private String event;
        private final Map<String, Object> params = new HashMap<>();

        public Builder event(String event) {
            this.event = event;
            return this;
        }

        public Builder params(Map<String, ?> values) {
            if (values != null) {
                params.putAll(values);
            }
            return this;
        }

        public void send() {
            // Nothing is built or sent without an event name or while the SDK's reporting flag is
            // off.
            if (event == null || !UpBaseSdk.isOpenReporting) {
                return;
            }
            Uri.Builder url = Uri.parse(AdAuctionClient.trackerUrl()).buildUpon()
                    .appendQueryParameter("event", event);
            // Global values go first, then this event's params. A param whose key matches a global
            // is added as a second query parameter; it does not replace the global.
            for (Map.Entry<String, String> e : cache.entrySet()) {
                url.appendQueryParameter(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // A null param value is sent as the text "null".
                url.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            AdAuctionClient.report(url.build().toString());
        }
    }
}
