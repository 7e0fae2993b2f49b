/*
 * Downloads one main archive and the icon files of pending house-ad offers through a DownQueue,
 * acting as the queue's callback. The main archive is md5-checked and unzipped into the resource
 * directory; each icon is md5-checked and copied from its temp file into the cache directory.
 * activeQuests maps each URL to its in-flight quest, retryQueue holds failed quests, and a delayed
 * runnable re-queues them. startDownloads must run before any callback, since it creates
 * retryQueue, activeQuests and downQueue, which the other methods use without null checks.
 */
package com.up.ads.cache;

import com.up.ads.UPAdsSdk;
import com.up.ads.tool.down.DownQueue;
import com.up.ads.tool.down.ResQuest;
import com.up.ads.tool.utils.FileReadUtil;
import com.up.ads.tool.utils.Md5Utils;
import com.up.ads.tool.utils.UnZipper;
import com.up.ads.strings.AdConstants;
import com.up.ads.strategy.cache.AdConfigCache;
import com.up.ads.adapter.model.HouseAdOffer;
import com.up.ads.core.util.ShowCountStore;
import com.up.ads.core.util.AdStatistics;
import com.up.ads.core.util.AdExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceDownloader implements DownQueue.DownCallback {
    /**
     * Lazily created singleton returned by getInstance.
     */
    private static ResourceDownloader instance;
    private DownQueue downQueue;
    private Map<String, ResQuest> retryQueue;
    /**
     * URL to quest for every download started and not yet finished or failed; null until the first
     * startDownloads.
     */
    private Map<String, ResQuest> activeQuests;
    /**
     * The main archive quest; onDownSuccess compares by identity to choose between the unzip path
     * and the icon copy path.
     */
    private ResQuest currentQuest;
    private int defaultRetry = 1;
    private int retryCount;
    /**
     * Non-null while a retry run is posted, which keeps scheduleRetryRun from posting a second
     * one.
     */
    private Runnable startRunnable;
    private boolean unzipped;
    private long lastDownloadTime;

    /**
     * Returns null both for an unknown URL and before activeQuests exists.
     */
    private ResQuest getActiveQuest(String url) {
        if(null != activeQuests) {
            if(activeQuests.containsKey(url)) {
                return activeQuests.get(url);
            }
        }
        return null;
    }

    /**
     * Registering the quest under its URL is what makes enqueueDownload skip later requests for
     * the same URL; an existing entry for that URL is replaced.
     */
    private ResQuest createQuest(String url, long fileSize, String md5, String tempFilePath) {
        ResQuest quest = new ResQuest();
        quest.fileSize = fileSize;
        quest.md5 = md5;
        quest.processCallback = this;
        quest.savepath = tempFilePath;
        quest.url = url;
        activeQuests.put(url, quest);
        return quest;
    }
    public static ResourceDownloader getInstance() {
        if (instance == null) {
            instance = new ResourceDownloader();
        }
        return instance;
    }
    /**
     * Counts one retry and keeps the quest only while below the configured limit. With a limit of
     * 3, retryTimes 0 becomes 1 and is kept, 1 becomes 2 and is kept, and 2 becomes 3 and is not
     * added. An entry already present stays as it is.
     */
    private void scheduleRetry(ResQuest quest) {
        quest.retryTimes++;
        if (quest.retryTimes < AdConfigCache.getInstance().getRetryLimit()) {
            synchronized (retryQueue) {
                if (!retryQueue.containsKey(quest.url)) {
                    retryQueue.put(quest.url, quest);
                }
            }
        }
    }

    private void enqueueDownload(String url, long size, String md5) {
        // A quest still active for the URL is kept rather than queued again.
        if (!CacheDirs.isCached(url) && null == getActiveQuest(url)) {
            String fileName = CacheDirs.urlToFileName(url);
            File dir = CacheDirs.getDownloadDir();
            // The temp path is the cache name with "tmp" appended inside the download folder, so
            // 'a/b.png' becomes download/a/b.pngtmp.
            File tempFile = new File(dir, fileName+"tmp");
            ResQuest quest = createQuest(url, size, md5, tempFile.getAbsolutePath());
            downQueue.addDownResQuest(quest);
        }
    }

    /**
     * Moves a still-active quest out of activeQuests so that startDownloads' cancel loop skips it;
     * a URL with no active quest is ignored.
     */
    private void transferQuest(Map<String, ResQuest> target, String url) {
        ResQuest active = getActiveQuest(url);
        if(null != active) {
            target.put(url, active);
            if(null != activeQuests) {
                activeQuests.remove(url);
            }
        }
    }

    /**
     * Retry entries stay in retryQueue until success or the limit, so every run re-adds all of
     * them after 5000 ms and restarts the queue.
     */
    private void scheduleRetryRun() {
        if(null == startRunnable) {
            startRunnable = new Runnable() {
                @Override
                public void run() {
                    // Cleared first so that a failure during this run can post the next run.
                    startRunnable = null;
                    synchronized (retryQueue) {
                        for(String key : retryQueue.keySet()) {
                            downQueue.addDownResQuest(retryQueue.get(key));
                        }
                    }
                    downQueue.start();
                }
            };
            AdExecutor.postDelayed(startRunnable, 5 * 1000);
        }
    }

    @Override
    public void onDownFail(Exception e, int code, ResQuest quest) {
        synchronized (activeQuests) {
            activeQuests.remove(quest.url);
        }

        AdStatistics.getInstance().onEvent(AdConstants.STAT_DOWN_FAIL).commit();
        // A first failure records the quest and schedules the retry run; later failures of the
        // same URL count retries until the limit drops it.
        synchronized (retryQueue) {
            if (!retryQueue.containsKey(quest.url)) {
                retryQueue.put(quest.url, quest);
                scheduleRetryRun();
            } else {
                quest.retryTimes ++;
                if(quest.retryTimes >= AdConfigCache.getInstance().getRetryLimit()) {
                    // 不再下载
                    retryQueue.remove(quest.url);
                    synchronized (activeQuests) {
                        activeQuests.remove(quest.url);
                    }
                } else {
                    scheduleRetryRun();
                }
            }
        }
    }

    @Override
    public void onDownSuccess(ResQuest quest) {
        synchronized (activeQuests) {
            activeQuests.remove(quest.url);
        }
        synchronized (retryQueue) {
            if (retryQueue.containsKey(quest.url)) {
                retryQueue.remove(quest.url);
            }
        }
        // Only the main archive takes the unzip path; every other quest is treated as an icon.
        if(currentQuest == quest) {
            AdStatistics.getInstance().onEvent(AdConstants.STAT_DOWN_SUCCESS).commit();
            try {
                String md5 = Md5Utils.fileMd5(quest.savepath);
                // A null expected md5 skips the check; a mismatch deletes the file, counts one
                // retry and schedules the retry run.
                if(null != quest.md5 && !quest.md5.equals(md5)) {
                    new File(quest.savepath).delete();
                    scheduleRetry(quest);
                    scheduleRetryRun();
                    return;
                }
                // Clearing currentQuest here means a later success for this quest object would
                // take the icon path.
                currentQuest = null;
                lastDownloadTime = System.currentTimeMillis();
                unzipped = true;
                String cachedir = CacheDirs.getResourceDir().getAbsolutePath();
                int result = UnZipper.unzip(quest.savepath, cachedir);
                // Only unzip result OK counts as success, and only then is the URL stored, so
                // startDownloads does not fetch it again.
                if(result == UnZipper.OK) {
                    // 解压成功，则记录下载地址
                    ShowCountStore.putString(UPAdsSdk.getContext(), AdConstants.KEY_UNZIP_URL, quest.url);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            // An icon with a bad md5 is deleted and counted as one retry, but no run is scheduled
            // here; the check at the end posts it once nothing is active.
            try {
                File tmp = new File(quest.savepath);
                if(null != quest.md5 && !quest.md5.equals(Md5Utils.fileMd5(quest.savepath))) {
                    tmp.delete();
                    scheduleRetry(quest);
                } else {
                    File cachedFile = new File(CacheDirs.getCacheDir(), CacheDirs.urlToFileName(quest.url));
                    // Copies to the same path that CacheDirs.isCached checks, so enqueueDownload
                    // will not fetch this URL again.
                    FileReadUtil.copyFile(tmp.getAbsolutePath(), cachedFile.getAbsolutePath());
                    tmp.delete();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if(activeQuests.size() == 0 && retryQueue.size() > 0) {
                scheduleRetryRun();
            }
        }
    }

    @Override
    public void onReceive(long received, long total, long expected) { }

    /**
     * Keeps the active quests whose URLs are still in the current config, which are the main URL
     * and each pending offer's three icon URLs. Every other active quest is removed from the retry
     * queue and from downQueue. It then starts the main archive if it is needed and queues any
     * icons that are not yet cached or active.
     */
    public void startDownloads() {
        AdConfigCache cache = AdConfigCache.getInstance();
        if(null == cache) {
            return;
        }
        // A posted retry run is cancelled, since this call rebuilds the queues and starts the
        // queue itself.
        if(null != startRunnable) {
            AdExecutor.cancel(startRunnable);
            startRunnable = null;
        }
        if(null == retryQueue) {
            retryQueue = new HashMap<String, ResQuest>();
        }
        Map<String, ResQuest> transQueue = new HashMap<String, ResQuest>();
        String mainUrl = cache.getMainUrl();
        transferQuest(transQueue, mainUrl);
        ArrayList<HouseAdOffer> pendingAdapters = cache.getPendingAdapters();
        if(null != pendingAdapters  && null != activeQuests) {
            for(HouseAdOffer ad : pendingAdapters) {
                transferQuest(transQueue, ad.icon1Url);
                transferQuest(transQueue, ad.icon2Url);
                transferQuest(transQueue, ad.icon3Url);
            }
        }

        // Whatever is still in activeQuests at this point is a download for a URL no longer in the
        // config.
        if(null != activeQuests && activeQuests.size() > 0) {
            for (String key : activeQuests.keySet()) {
                synchronized (retryQueue) {
                    retryQueue.remove(key);
                }
                if(null != downQueue) {
                    downQueue.deleteDownResquest(key);
                }
            }
            synchronized (activeQuests) {
                activeQuests.clear();
            }
        }
        if(null == activeQuests) {
            activeQuests = new HashMap<>();
        }
        if(transQueue.size() > 0) {
            synchronized (activeQuests) {
                activeQuests.putAll(transQueue);
            }
            transQueue.clear();
        }

        if (null == downQueue) {
            downQueue = new DownQueue();
        }
        // The main archive is fetched only when it is not in flight and the stored URL of the last
        // successful unzip differs from mainUrl. When both are false, mainQuest stays null and the
        // start below is skipped.
        ResQuest mainQuest = getActiveQuest(mainUrl);
        if(null == mainQuest) {
            retryCount = 0;
            String lastDownUrl = ShowCountStore.getString(UPAdsSdk.getContext(), AdConstants.KEY_UNZIP_URL);
            if (null == lastDownUrl || !lastDownUrl.equals(mainUrl)) {
                File dir = CacheDirs.getDownloadDir();
                // A timestamp in the temp name gives every new main download its own file.
                File tempFile = new File(dir, AdConstants.CACHE_FILE_PREFIX + System.currentTimeMillis() + AdConstants.CACHE_FILE_SUFFIX);
                mainQuest = createQuest(mainUrl, cache.getMainFileSize(), cache.getMainMd5(), tempFile.getAbsolutePath());
                downQueue.addDownResQuest(mainQuest);
            }
        }
        currentQuest = mainQuest;
        if (currentQuest != null) {
            AdStatistics.getInstance().onEvent(AdConstants.STAT_DOWN_START).commit();
            downQueue.start(currentQuest);
        }
        // Icons are queued after the main quest has been started.
        if(null != pendingAdapters) {
            for (HouseAdOffer adapter : pendingAdapters) {
                enqueueDownload(adapter.icon1Url, adapter.icon1Size, adapter.icon1Md5);
                enqueueDownload(adapter.icon2Url, adapter.icon2Size, adapter.icon2Md5);
                enqueueDownload(adapter.icon3Url, adapter.icon3Size, adapter.icon3Md5);
            }
        }
        downQueue.start();
    }
}
