package com.up.ads.core.util;

/**
 * Counts download events; each commit is reported through ReportManager.
 */
public class AdStatistics {
    private static final AdStatistics instance = new AdStatistics();

    public static AdStatistics getInstance() {
        return instance;
    }

    public Event onEvent(String name) {
        return new Event(name);
    }

    public static class Event {
        private final String name;

        Event(String name) {
            this.name = name;
        }

        /**
         * Sends right away. Each commit sends another event; nothing is counted locally.
         */
        public void commit() {
            ReportManager.getInstance().event(name).send();
        }
    }
}
