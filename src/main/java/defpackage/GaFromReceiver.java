/*
 * Handles a broadcast that carries a "referrer" extra. It sorts the referrer into an attribution
 * category, records it in AttributionStore, and then passes the intent on to Google Analytics'
 * AnalyticsReceiver. Users already marked as buy users are ignored, with no store update and no
 * forwarding. Otherwise Google-ads markers are checked first, then the utm_source value, then
 * stored media source and pid fallbacks. Each branch may set sendReferrer through a shouldSend…
 * check. The store is then saved, a tracking event is logged, and store.send() runs when the flag
 * was set.
 */
package defpackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.analytics.AnalyticsReceiver;

import unnamed.AdLog;
import unnamed.AttributionStore;
import unnamed.EventTracker;

public class GaFromReceiver extends BroadcastReceiver {

    /**
     * Read once when the class loads, not on each broadcast.
     */
    private static final boolean debug = AdLog.isEnabled();

    private static final String TAG = "GaFromReceiver";
    AttributionStore store;

    /**
     * 从referrer字符串中提取utm_source字段的值
     */
    private String extractUtmSource(String referrer) {
        if (!TextUtils.isEmpty(referrer)) {
            // Example: "utm_source=self_buy_x&utm_medium=y" splits into two parts. The first
            // contains "utm_source", so "self_buy_x" is returned. Any part merely containing the
            // substring matches, and only the text between the first and second '=' is returned.
            String[] split = referrer.split("&");
            for (String str : split) {
                if (str != null && str.contains("utm_source")) {
                    String[] pair = str.split("=");
                    if (pair.length > 1) {
                        return pair[1];
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从referrer字符串中提取pid字段的值（先还原%26和%3D）
     */
    private String extractPid(String referrer) {
        if (!TextUtils.isEmpty(referrer)) {
            // Only %26 and %3D are decoded. Example: "pid%3Dappia_int%26c%3Dx" becomes
            // "pid=appia_int&c=x", which yields "appia_int". Any part containing "pid" matches.
            String replaceUrl = referrer.replace("%26", "&").replace("%3D", "=");
            String[] split = replaceUrl.split("&");
            for (String str : split) {
                if (str != null && str.contains("pid")) {
                    String[] pair = str.split("=");
                    if (pair.length > 1) {
                        return pair[1];
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        if (debug) {
            AdLog.log(TAG, "GaFromReceiver::onReceive intent = " + intent.toString());
        }
        store = AttributionStore.getInstance(context);
        String referrer = intent.getStringExtra("referrer");
        if (debug) {
            AdLog.log(TAG, "GaFromReceiver::onReceive referer = " + referrer);
        }
        // Returning here also skips the AnalyticsReceiver forwarding at the end.
        if (store.isBuyUser()) {
            // already a buy user, ignore ga
            AdLog.log(TAG, "GaFromReceiver:isBuyUser");
            return;
        }
        boolean sendReferrer = false;
        boolean fromAds = false;
        // A Google-ads marker sets the category to "googleads", but the utm_source branch below
        // can overwrite it.
        if (!TextUtils.isEmpty(referrer)
                && (referrer.contains("adsplayload")
                || referrer.contains("adsplayload".toUpperCase())
                || referrer.contains("gcid")
                || referrer.contains("gcid".toUpperCase())
                || referrer.contains("youtubeads")
                || referrer.contains("youtubeads".toUpperCase())
        )) {
            // from google ads
            store.edit().setCategory("googleads").setReferrer(referrer).setFlag(true);
            fromAds = true;
            // sendReferrer is only ever set to true, so one passing shouldSend… check in any
            // branch triggers the send.
            if (store.shouldSendAds()) {
                sendReferrer = true;
            }
        }
        String utmSource = extractUtmSource(referrer);
        if (utmSource != null) {
            // Lowercased first, so the startsWith checks below ignore case, and the stored
            // category is lowercase.
            utmSource = utmSource.toLowerCase();
            if (utmSource.equalsIgnoreCase("ga_s2s")) {
                store.edit().setCategory("ga_s2s").setReferrer(referrer);
                if (store.shouldSendS2s()) {
                    sendReferrer = true;
                }
            } else if (utmSource.startsWith("self_buy")
                    || utmSource.startsWith("self_other")) {
                store.edit().setCategory(utmSource).setReferrer(referrer);
                if (store.shouldSendAds()) {
                    sendReferrer = true;
                }
            } else if (utmSource.startsWith("self_organic")) {
                store.edit().setCategory(utmSource).setReferrer(referrer);
                if (store.shouldSendSelf()) {
                    sendReferrer = true;
                }
            } else if (utmSource.equalsIgnoreCase("google-play")) {
                store.edit().setCategory("organic").setReferrer(referrer);
                if (store.shouldSendAds()) {
                    sendReferrer = true;
                }
            } else if (utmSource.equalsIgnoreCase("(not%20set)")) {
                store.edit().setCategory("unknown").setReferrer(referrer);
                if (store.shouldSendAds()) {
                    sendReferrer = true;
                }
            } else if (TextUtils.isEmpty(utmSource)) {
                store.edit().setCategory(utmSource).setReferrer(referrer);
                if (store.shouldSendEmpty()) {
                    sendReferrer = true;
                }
            } else {
                // 其他渠道
                store.edit().setCategory(utmSource).setReferrer(referrer);
                if (store.shouldSendSelf()) {
                    sendReferrer = true;
                }
            }
            if (debug) {
                AdLog.log(TAG, "AF-buyuser:" + store.isBuyUser() + ", ms:" + store.getMediaSource() + ", cam:" + store.getCampaign());
            }
        } else {
            // With no referrer, a category is set only when the stored media source is
            // "af_organic" or empty. Otherwise the store is saved unchanged.
            if (TextUtils.isEmpty(referrer)) {
                if ("af_organic".equalsIgnoreCase(store.getMediaSource())) {
                    store.edit().setCategory("af_null").setReferrer(referrer);
                    if (store.shouldSendAds()) {
                        sendReferrer = true;
                    }
                } else if (TextUtils.isEmpty(store.getMediaSource())) {
                    store.edit().setCategory("null").setReferrer(referrer);
                    if (store.shouldSendAds()) {
                        sendReferrer = true;
                    }
                }
            } else if (!fromAds) {
                // A Google-ads referrer keeps its category here.
                if ("appia_int".equalsIgnoreCase(extractPid(referrer))) {
                    store.edit().setCategory("af_free").setReferrer(referrer);
                    if (store.shouldSendAds()) {
                        sendReferrer = true;
                    }
                } else if ("af_organic".equalsIgnoreCase(store.getMediaSource())) {
                    store.edit().setCategory("af_other").setReferrer(referrer);
                    if (store.shouldSendAds()) {
                        sendReferrer = true;
                    }
                } else {
                    store.edit().setCategory("other").setReferrer(referrer);
                    if (store.shouldSendAds()) {
                        sendReferrer = true;
                    }
                }
            }
        }
        // Saved for every non-buy-user broadcast, even when no branch edited the store. The event
        // text becomes "ga:null" when the extra is absent.
        store.save();
        EventTracker.init();
        EventTracker.track(context, "ga:" + referrer);

        if (sendReferrer) {
            // Sent only after save, so the saved category and referrer are in place first.
            store.send();
        }

        // GA 正常处理
        AnalyticsReceiver analyticsReceiver = new AnalyticsReceiver();
        try {
            analyticsReceiver.onReceive(context, intent);
        } catch (Exception e) {
            AdLog.log(TAG, "AnalyticsReceiver Error", e);
        }

    }
}
