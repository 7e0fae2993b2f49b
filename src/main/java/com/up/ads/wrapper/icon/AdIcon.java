package com.up.ads.wrapper.icon;

/**
 * One icon ad from the config: what it shows, where a click leads, its trackers and its weight.
 */
public class AdIcon {
    /**
     * A plain holder with public fields and no checks. An unset field stays null or zero.
     */
    public String title;
    public String description;
    public String imageUrl;
    public String deepLink;
    public String packageName;
    public String clickTrackUrl;
    public String impressionUrl;
    public String exposureUrl;
    public int weight;
    public int adType;
    public long size;
    public String md5;
    public String version;
    public long updateTime;
    public int state;
    public String remark;
    public String extra7;
}
