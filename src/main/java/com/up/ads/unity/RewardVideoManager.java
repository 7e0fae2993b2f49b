/*
 * Bridges one shared rewarded-video ad to a plugin callback through one lazily created shared
 * instance. Callers set the activity and plugin listener first. showAd, isReady and loadAd then
 * create the RewardVideoAd on demand; it registers itself as its own wrapper listener and sends
 * events to rewardListener. Load results go to the plugin at once, while display, click, close and
 * reward events are queued and drained one per run after a short delay, which setDispatchEnabled
 * can pause. Because there is only one ad object, the place id in its events is whichever one
 * showAd last stored.
 */
package com.up.ads.unity;

import android.app.Activity;

import com.up.ads.report.ReportGate;
import com.up.ads.strings.AdConstants;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.tool.Helper;
import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;
import com.up.ads.wrapper.video.VideoAdWrapper;

import java.util.Vector;

/**
 * 事件调度说明：执行事件调用时做了队列缓存和分发
 */
public class RewardVideoManager {
    private static RewardVideoManager instance;
    private Activity activity;
    /**
     * While null, playback events are dropped instead of queued, and queued events are not
     * drained.
     */
    private PolyProxyCallback pluginListener;
    /**
     * The only ad object for every place id. ensureVideoAd creates it once, and it is kept even if
     * setActivity is called again later.
     */
    private RewardVideoAd rewardVideoAd;
    // 事件队列
    private Vector<PendingEvent> eventQueue = new Vector<>(12);
    // 是否执行事件分发，默认执行
    private boolean dispatchEnabled = true;
    // 事件分发执行器
    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            // One event per run, oldest first, reposted through Helper.runOnMainThread while more
            // remain. A run with an empty queue, paused dispatch or no listener is a no-op, so
            // extra posts are harmless.
            if (dispatchEnabled && eventQueue.size() > 0 && pluginListener != null) {
                PendingEvent event = eventQueue.remove(0);
                pluginListener.invokeCallback(event.type, event.message, event.placeId);
                if (eventQueue.size() > 0) {
                    Helper.runOnMainThread(this);
                }
            }
        }
    };
    /**
     * 延时后在主线程分发队列中的事件，在不同的消息之间加上一点延时
     */
    private void scheduleDispatch(int delay) {
        // The delay is handed to Helper.runOnWorkThread. The dispatcher goes to
        // Helper.runOnMainThread only if, at that point, dispatch is still enabled and events are
        // waiting.
        Helper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (dispatchEnabled && eventQueue.size() > 0) {
                    Helper.runOnMainThread(dispatchRunnable);
                }
            }
        }, delay);
    }
    /**
     * 初始化激励视频广告对象
     */
    private void ensureVideoAd() {
        // Does nothing without an activity, so callers can still find rewardVideoAd null
        // afterwards and have to check it.
        if (activity == null) {
            return;
        }
        if (rewardVideoAd != null) {
            return;
        }
        rewardVideoAd = new RewardVideoAd(activity);
        // 设置视频广告回调
        rewardVideoAd.setUpVideoAdListener(rewardVideoAd);
        // 设置事件回调
        rewardVideoAd.listener = rewardListener;
    }
    /**
     * 存储回调事件
     */
    private void enqueue(String type, String message, String placeId) {
        // Each event schedules its own check after 50. While dispatch is paused, events simply
        // wait in the queue.
        PendingEvent event = new PendingEvent();
        event.type = type;
        event.message = message;
        event.placeId = placeId;
        eventQueue.add(event);
        if (dispatchEnabled) {
            scheduleDispatch(50);
        }
    }
    private RewardVideoAd.RewardVideoListener rewardListener = new RewardVideoAd.RewardVideoListener() {
        @Override
        public void onClosed(RewardVideoAd ad) {
            if (pluginListener != null) {
                enqueue(AdConstants.REWARD_CLOSED_EVENT, AdConstants.REWARD_CLOSED_MSG, ad.placeId);
            }
        }

        @Override
        public void onDontReward(RewardVideoAd ad, String message) {
            if (pluginListener != null) {
                // The wrapper's message is discarded; the plugin receives the fixed not-given
                // constant instead.
                enqueue(AdConstants.REWARD_NOT_GIVEN_EVENT, AdConstants.REWARD_NOT_GIVEN_MSG, ad.placeId);
            }
        }

        @Override
        public void onReward(RewardVideoAd ad) {
            if (pluginListener != null) {
                enqueue(AdConstants.REWARD_GIVEN_EVENT, AdConstants.REWARD_GIVEN_MSG, ad.placeId);
            }
        }

        @Override
        public void onLoadSuccess(RewardVideoAd ad) {
            if (pluginListener != null) {
                // Load results skip the queue. ad.placeId is the id stored by the most recent
                // showAd task, so it is null for loads that finish before any show.
                pluginListener.invokeCallback(AdConstants.REWARD_LOAD_SUCCESS_EVENT, AdConstants.REWARD_LOAD_SUCCESS_MSG, ad.placeId);
            }
        }

        @Override
        public void onLoadFailed(RewardVideoAd ad) {
            if (pluginListener != null) {
                pluginListener.invokeCallback(AdConstants.REWARD_LOAD_FAILED_EVENT, AdConstants.REWARD_LOAD_FAILED_MSG, ad.placeId);
            }
        }

        @Override
        public void onDisplayed(RewardVideoAd ad) {
            if (pluginListener != null) {
                enqueue(AdConstants.REWARD_DISPLAYED_EVENT, AdConstants.REWARD_DISPLAYED_MSG, ad.placeId);
            }
        }

        @Override
        public void onClicked(RewardVideoAd ad) {
            if (pluginListener != null) {
                enqueue(AdConstants.REWARD_CLICKED_EVENT, AdConstants.REWARD_CLICKED_MSG, ad.placeId);
            }
        }
    };

    public static RewardVideoManager getInstance() {
        synchronized (RewardVideoManager.class) {
            if (instance == null) {
                instance = new RewardVideoManager();
            }
        }
        return instance;
    }


    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void setPluginListener(PolyProxyCallback pluginListener) {
        this.pluginListener = pluginListener;
    }

    /**
     * Like the other report methods, this forwards to the shared ad only if it exists and
     * otherwise does nothing.
     */
    protected void reportShowDid(String placeId) {
        if(rewardVideoAd != null) {
            rewardVideoAd.reportPluginShowDid(placeId);
        }
    }

    protected void setDispatchEnabled(boolean dispatchEnabled) {
        this.dispatchEnabled = dispatchEnabled;
        // Re-enabling with a listener and queued events drains them after 100. Disabling leaves
        // the events queued.
        if (this.dispatchEnabled && pluginListener != null && eventQueue.size() > 0) {
            scheduleDispatch(100);
        }
    }

    protected void reportRewardClick(String placeId) {
        if (rewardVideoAd != null) {
            rewardVideoAd.reportRDRewardClick(placeId);
        }
    }


    protected void showAd(final String placeId) {
        if (activity == null) {
            return;
        }
        if (rewardVideoAd == null) {
            ensureVideoAd();
        }

        // Unlike interstitials, there is no displayed check here, so every call shows again. The
        // will-show event is sent immediately, before the delayed show.
        if (pluginListener != null) {
            pluginListener.invokeCallback(AdConstants.REWARD_WILL_SHOW_EVENT, "", placeId);
        }

        // The place id is stored on the shared ad object inside the delayed task, so each task
        // shows its own id even when a second showAd comes within 50 ms.
        AdExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardVideoAd.placeId = placeId;
                rewardVideoAd.show(placeId);
                // The plugin-show report is made only when ReportGate.shouldReport() returns true.
                if (ReportGate.shouldReport()) {
                    rewardVideoAd.reportPluginShow("will show reward ad from plugin.");
                }
            }
        }, 50L);
    }

    protected void reportRewardClose(String placeId) {
        if (rewardVideoAd != null) {
            rewardVideoAd.reportRDRewardClose(placeId);
        }
    }

    protected void reportRewardCancel(String placeId) {
        if (rewardVideoAd != null) {
            rewardVideoAd.reportRDRewardCancel(placeId);
        }
    }

    protected boolean isReady() {
        if (activity == null) {
            return false;
        }
        if (rewardVideoAd == null) {
            // Side effect: a readiness check creates the shared ad if an activity is set.
            ensureVideoAd();
        }
        if (rewardVideoAd != null) {
            return rewardVideoAd.isReady();
        }
        return false;
    }

    UPRewardVideoLoadCallback loadCallback;

    protected void loadAd() {
        if (activity == null) {
            return;
        }
        // The callback is built once and reused. Its methods read the rewardVideoAd field instead
        // of a captured object and check it for null before calling rewardListener.
        if (loadCallback == null) {
            if (rewardVideoAd == null) {
                ensureVideoAd();
            }
            loadCallback = new UPRewardVideoLoadCallback() {
                @Override
                public void onLoadFailed() {
                    if (rewardVideoAd != null)
                        rewardListener.onLoadFailed(rewardVideoAd);
                }

                @Override
                public void onLoadSuccessed() {
                    if (rewardVideoAd != null)
                        rewardListener.onLoadSuccess(rewardVideoAd);
                }
            };
        }
        // rewardVideoAd exists here: the activity check passed, and either this call or an earlier
        // one ran ensureVideoAd with an activity set.
        rewardVideoAd.load(loadCallback);
    }

    protected void reportRewardGiven(String placeId) {
        if (rewardVideoAd != null) {
            rewardVideoAd.reportRDRewardGiven(placeId);
        }
    }

    /**
     * One queued callback, holding the three arguments later passed to invokeCallback.
     */
    private class PendingEvent {
        String type;
        String message;
        String placeId;
    }

    /**
     * Adapts the video wrapper by holding the place id stored by showAd, and turns wrapper
     * callbacks into RewardVideoListener calls that pass itself.
     */
    private static class RewardVideoAd extends VideoAdWrapper implements UPRewardVideoAdListener {
        boolean displayed;
        String placeId;

        protected interface RewardVideoListener {
            void onClosed(RewardVideoAd ad);

            void onDontReward(RewardVideoAd ad, String msg);

            void onReward(RewardVideoAd ad);

            void onLoadSuccess(RewardVideoAd ad);

            void onLoadFailed(RewardVideoAd ad);

            void onDisplayed(RewardVideoAd ad);

            void onClicked(RewardVideoAd ad);
        }

        RewardVideoListener listener;

        public RewardVideoAd(Activity activity) {
            super(activity);
        }

        @Override
        public void onVideoAdClicked() {
            if (listener != null) {
                listener.onClicked(this);
            }
        }

        @Override
        public void onVideoAdClosed() {
            if (listener != null) {
                listener.onClosed(this);
            }
        }

        @Override
        public void onVideoAdDisplayed() {
            // Set before the listener is notified, so the display event is queued with the flag
            // already true.
            displayed = true;
            if (listener != null) {
                listener.onDisplayed(this);
            }
        }

        @Override
        public void onVideoAdDontReward(String message) {
            if (listener != null) {
                listener.onDontReward(this, message);
            }
        }

        @Override
        public void onVideoAdReward() {
            if (listener != null) {
                listener.onReward(this);
            }
        }
    }
}
