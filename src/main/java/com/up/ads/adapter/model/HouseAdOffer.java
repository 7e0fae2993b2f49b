package com.up.ads.adapter.model;

/**
 * One house-ad offer from the config: its three images (icon1 the play button, icon2 portrait,
 * icon3 landscape) with their sizes and md5s, where a click leads, and how it shows.
 */
public class HouseAdOffer {
    /**
     * Plain holder: the fields stay null or 0 until the parser fills them, and nothing here checks
     * the md5s or sizes.
     */
    public String packageName;
    public String clickUrl;
    public String clickTracker;
    public int weight;
    public int imageType;
    public int countdownSeconds;
    /** "left" puts the close button on the left. */
    public String align;
    public String icon1Url;
    public String icon1Md5;
    public long icon1Size;
    public String icon2Url;
    public String icon2Md5;
    public long icon2Size;
    public String icon3Url;
    public String icon3Md5;
    public long icon3Size;
    public String extra;
    public String extra2;
    public String version;
    public String remark;
}
