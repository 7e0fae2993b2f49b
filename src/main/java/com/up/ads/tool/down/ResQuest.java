package com.up.ads.tool.down;

/**
 * One file to download: from url to savepath, with what it should be and who hears the result.
 */
public class ResQuest {
    /**
     * This is also DownQueue's map key. A request with a null url is never queued.
     */
    public String url;
    public String md5;
    public String savepath;
    public long fileSize;
    public int retryTimes;
    public DownQueue.DownCallback processCallback;
}
