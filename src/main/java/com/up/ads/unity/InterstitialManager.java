/*
 * Bridges per-placement interstitial ads to a plugin callback through one lazily created shared
 * instance. Callers set the activity and plugin listener first. After that, load, isReady and
 * showAd fetch or create one InterstitialAd per place id in a shared map, and every ad reports its
 * wrapper events to the manager's single listener. Load results reach the plugin at once, while
 * displayed, clicked and closed events are queued and drained one per run after a short delay,
 * which setDispatchEnabled can pause. A closed ad is dropped from the map, so the next call for
 * that id builds a fresh one.
 */
package com.up.ads.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.up.ads.strings.AdConstants;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.wrapper.interstitial.InterstitialAdWrapper;
import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class InterstitialManager {
    private static InterstitialManager instance;
    private Activity activity;
    /**
     * Receives every event. While it is null, ad events are dropped rather than queued, and queued
     * events are not drained.
     */
    private PolyProxyCallback pluginListener;
    // 按广告位缓存的插屏广告
    private Map<String, InterstitialAd> interstitialAds;
    // 事件队列
    private Vector<PendingEvent> eventQueue = new Vector<>(12);
    // 是否执行事件分发，默认执行
    private boolean dispatchEnabled = true;
    // 事件分发执行器
    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends only the oldest event per run and reposts itself while more remain, so events
            // reach the plugin in the order they were enqueued. A run that finds the queue empty,
            // dispatch paused or no listener does nothing, so extra posts from several scheduled
            // checks are harmless. For example, three quick enqueues post three checks plus
            // reposts, but only three events are removed, oldest first, and leftover runs see size
            // 0.
            if (dispatchEnabled && eventQueue.size() > 0 && pluginListener != null) {
                PendingEvent event = eventQueue.remove(0);
                pluginListener.invokeCallback(event.type, event.message, event.placeId);
                if (eventQueue.size() > 0) {
                    AdExecutor.post(this);
                }
            }
        }
    };
    /**
     * 延时后分发队列中的事件，在不同的消息之间加上一点延时
     */
    private void scheduleDispatch(int delay) {
        // The dispatcher is posted only if dispatch is still enabled and events are waiting when
        // the delay ends. A pause during the delay leaves the events queued.
        AdExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (dispatchEnabled && eventQueue.size() > 0) {
                    AdExecutor.post(dispatchRunnable);
                }
            }
        }, delay);
    }
    /**
     * 存储回调事件
     */
    private void enqueue(String type, String message, String placeId) {
        // Each enqueue schedules its own check with delay 50, spacing the plugin calls. While
        // dispatch is paused, the event just waits for setDispatchEnabled(true).
        PendingEvent event = new PendingEvent();
        event.type = type;
        event.message = message;
        event.placeId = placeId;
        eventQueue.add(event);
        if (dispatchEnabled) {
            scheduleDispatch(50);
        }
    }
    private InterstitialAd.InterstitialListener listener = new InterstitialAd.InterstitialListener() {
        @Override
        public void onClosed(InterstitialAd ad) {
            // Close is queued like display and click. The ad is removed from the map even when
            // there is no plugin listener, so a later call for this place id creates a new
            // InterstitialAd whose displayed flag starts false.
            if (pluginListener != null) {
                enqueue(AdConstants.INTERSTITIAL_CLOSED_EVENT, AdConstants.INTERSTITIAL_CLOSED_MSG, ad.placeId);
            }
            synchronized (interstitialAds) {
                if (interstitialAds.containsKey(ad.placeId)) {
                    interstitialAds.remove(ad.placeId);
                }
            }
        }

        @Override
        public void onLoadFailed(InterstitialAd ad) {
            // Load results bypass the queue and reach the plugin at once, even while dispatch is
            // paused. They can therefore arrive before display or close events that were queued
            // earlier.
            if (pluginListener != null) {
                pluginListener.invokeCallback(AdConstants.INTERSTITIAL_LOAD_FAILED_EVENT, AdConstants.INTERSTITIAL_LOAD_FAILED_MSG, ad.placeId);
            }
        }

        @Override
        public void onLoadSuccess(InterstitialAd ad) {
            if (pluginListener != null) {
                pluginListener.invokeCallback(AdConstants.INTERSTITIAL_LOAD_SUCCESS_EVENT, AdConstants.INTERSTITIAL_LOAD_SUCCESS_MSG, ad.placeId);
            }
        }

        @Override
        public void onClicked(InterstitialAd ad) {
            if (pluginListener != null) {
                enqueue(AdConstants.INTERSTITIAL_CLICKED_EVENT, AdConstants.INTERSTITIAL_CLICKED_MSG, ad.placeId);
            }
        }

        @Override
        public void onDisplayed(InterstitialAd ad) {
            if (pluginListener != null) {
                enqueue(AdConstants.INTERSTITIAL_DISPLAYED_EVENT, AdConstants.INTERSTITIAL_DISPLAYED_MSG, ad.placeId);
            }
        }
    };

    /**
     * Creates the single shared instance under the class lock on first call. The ad map and the
     * event queue live on this one object.
     */
    public static InterstitialManager getInstance() {
        synchronized (InterstitialManager.class) {
            if (instance == null) {
                instance = new InterstitialManager();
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
     * Forwards only to an ad already cached for this id and never creates one, so a report for an
     * unknown or closed id is ignored.
     */
    protected void reportDidShow(String placeId, String msg) {
        InterstitialAd ad = null;
        if (interstitialAds != null && interstitialAds.containsKey(placeId)) {
            ad = interstitialAds.get(placeId);
        }
        if (ad != null) {
            ad.reportILDidShow(msg);
        }
    }

    /**
     * Re-enabling with a listener present and events queued schedules a drain after 100. Disabling
     * only stops later drains and leaves events queued.
     */
    protected void setDispatchEnabled(boolean dispatchEnabled) {
        this.dispatchEnabled = dispatchEnabled;
        if (this.dispatchEnabled && pluginListener != null && eventQueue.size() > 0) {
            scheduleDispatch(100);
        }
    }

    /**
     * Side effect: asking about an id not yet cached creates and caches an InterstitialAd for it,
     * provided an activity is set.
     */
    protected boolean isReady(String placeId) {
        final InterstitialAd ad;
        if (activity == null) {
            return false;
        }

        ad = getOrCreateAd(placeId);
        if (ad != null) {
            return ad.isReady();
        }
        return false;
    }

    private InterstitialAd getOrCreateAd(String placeId) {
        // The map is created on first use, which is why the report methods check it for null.
        if (interstitialAds == null) {
            interstitialAds = new ConcurrentHashMap<>(4);
        }

        InterstitialAd ad = null;
        synchronized (interstitialAds) {
            if (interstitialAds.containsKey(placeId)) {
                ad = interstitialAds.get(placeId);
            }
        }
        // 如果为空，则创建
        if (ad == null) {
            ad = new InterstitialAd(activity, placeId);
            // The new ad becomes its own wrapper listener. Wrapper callbacks therefore reach its
            // onClicked, onClosed and onDisplayed, which pass them on to the manager's listener
            // along with the place id stored just below.
            ad.setUpInterstitialAdListener(ad);
            ad.placeId = placeId;
            ad.listener = listener;
            synchronized (interstitialAds) {
                interstitialAds.put(placeId, ad);
            }
        }
        return ad;
    }

    protected void showAd(final String placeId) {
        final InterstitialAd ad;
        if (activity == null) {
            return;
        }
        ad = getOrCreateAd(placeId);
        // displayed turns true when the wrapper reports a display and is never reset on that
        // object. Further shows for the same id do nothing until onClosed removes it from the map.
        // The will-show event is sent immediately, before the delayed show.
        if (!ad.displayed) {
            if (pluginListener != null) {
                pluginListener.invokeCallback(AdConstants.INTERSTITIAL_WILL_SHOW_EVENT, "", placeId);
            }
            AdExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.show();
                }
            }, 50L);
        }
    }

    /**
     * Same lookup as reportDidShow: ignored when no ad is cached for the id.
     */
    protected void reportDidClose(String placeId, String msg) {
        InterstitialAd ad = null;
        if (interstitialAds != null && interstitialAds.containsKey(placeId)) {
            ad = interstitialAds.get(placeId);
        }
        if (ad != null) {
            ad.reportILDidClose(msg);
        }
    }


    protected void load(String placeId) {
        if (activity == null) {
            if (pluginListener != null) {
                pluginListener.invokeCallback(AdConstants.INTERSTITIAL_LOAD_FAILED_EVENT, "activity is null", placeId);
            }
            return;
        }

        // TextUtils.isEmpty rejects both null and "", so no ad is cached under such an id.
        if (TextUtils.isEmpty(placeId)) {
            if (pluginListener != null) {
                pluginListener.invokeCallback(AdConstants.INTERSTITIAL_LOAD_FAILED_EVENT, "the cpPlaceId is empty", placeId);
            }
            return;
        }

        InterstitialAd ad = getOrCreateAd(placeId);
        if (ad != null) {
            ad.loadAd();
        } else {
            if (pluginListener != null) {
                pluginListener.invokeCallback(AdConstants.INTERSTITIAL_LOAD_FAILED_EVENT, "Interstitial Wrapper is not created", placeId);
            }
        }
    }

    protected void reportDidClick(String placeId, String msg) {
        InterstitialAd ad = null;
        if (interstitialAds != null && interstitialAds.containsKey(placeId)) {
            ad = interstitialAds.get(placeId);
        }
        if (ad != null) {
            ad.reportILDidClick(msg);
        }
    }

    private class PendingEvent {
        String type;
        String message;
        String placeId;
    }

    /**
     * Adapts the wrapper to the manager by keeping the place id and display state, and turns
     * wrapper callbacks into InterstitialListener calls that pass itself.
     */
    private static class InterstitialAd extends InterstitialAdWrapper implements UPInterstitialAdListener {
        boolean displayed;
        String placeId;
        InterstitialListener listener;

        public InterstitialAd(Activity activity, String placeId) {
            super(activity, placeId);
        }

        UPInterstitialLoadCallback loadCallback;

        public void loadAd() {
            // The load callback is built once and reused for every later load. It drops the
            // wrapper's message and reports only success or failure with this ad.
            if (loadCallback == null) {
                loadCallback = new UPInterstitialLoadCallback() {
                    @Override
                    public void onLoadFailed(String msg) {
                        if (listener != null) {
                            listener.onLoadFailed(InterstitialAd.this);
                        }
                    }

                    @Override
                    public void onLoadSuccessed(String msg) {
                        if (listener != null) {
                            listener.onLoadSuccess(InterstitialAd.this);
                        }
                    }
                };
            }
            load(loadCallback);
        }

        @Override
        public void onClicked() {
            if (listener != null) {
                listener.onClicked(this);
            }
        }

        @Override
        public void onClosed() {
            if (listener != null) {
                listener.onClosed(this);
            }
        }

        @Override
        public void onDisplayed() {
            // Set before notifying, so showAd already treats the ad as displayed by the time the
            // event is queued.
            displayed = true;
            if (listener != null) {
                listener.onDisplayed(this);
            }
        }

        protected interface InterstitialListener {
            void onClosed(InterstitialAd ad);

            void onLoadFailed(InterstitialAd ad);

            void onLoadSuccess(InterstitialAd ad);

            void onClicked(InterstitialAd ad);

            void onDisplayed(InterstitialAd ad);
        }
    }
}
