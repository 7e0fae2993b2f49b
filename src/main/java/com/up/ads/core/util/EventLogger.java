package com.up.ads.core.util;

import java.util.HashMap;

/**
 * One house-ad event (show, click) with its values, reported through ReportManager.
 */
public class EventLogger {
    private String event;
    private HashMap<String, String> params;

    public static EventLogger obtain() {
        return new EventLogger();
    }

    public EventLogger setEvent(String event) {
        this.event = event;
        return this;
    }

    public EventLogger setParams(HashMap<String, String> params) {
        // The map is kept, not copied, so changes made after setParams still reach send.
        this.params = params;
        return this;
    }

    public void send() {
        // event and params go out as set, or as null if their setter was never called.
        ReportManager.getInstance().event(event).params(params).send();
    }
}
