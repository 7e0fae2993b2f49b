package com.up.ads.internal.util;

import com.up.ads.core.util.ReportManager;

import java.util.HashMap;

/**
 * One adapter statistic (e.g. a click seen by the foreground monitor), reported through
 * ReportManager.
 */
public class StatsEvent {
    private String name;
    /**
     * The map is kept as given, so changes made to it before send are included.
     */
    private HashMap<String, ?> extras;

    public static StatsEvent create() {
        return new StatsEvent();
    }

    public StatsEvent setName(String name) {
        this.name = name;
        return this;
    }

    public StatsEvent setExtras(HashMap<String, ?> extras) {
        this.extras = extras;
        return this;
    }

    public void send() {
        // Null extras add no params. A null name means nothing is sent.
        ReportManager.getInstance().event(name).params(extras).send();
    }
}
