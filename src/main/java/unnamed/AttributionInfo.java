/*
 * Holds attribution fields (channel, media source, campaign, ad set, ad group, site, buyer flags
 * and an AppsFlyer id), loaded from a named preferences store when the singleton is first built.
 * Each setter that changes a value updates the field, writes it to the store and marks the object
 * dirty. A later notifyListeners call then reaches each listener that is still alive and clears
 * the mark, so callers can make several setter calls and then notify once. Listeners are held by
 * weak reference, so a listener referenced only here can be collected. The mark methods save the
 * later buyer flags without setting dirty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AttributionInfo {

    private static AttributionInfo instance;

    private SdkPreferences preferences;

    /**
     * Cleared references are never removed from the list; both loops simply skip entries whose get
     * returns null.
     */
    private List<WeakReference<AttributionInfo.AttributionListener>> mListeners = new ArrayList<>();

    /**
     * Set by any setter that changes a value and cleared only by notifyListeners; the constructor
     * and the mark methods leave it unchanged.
     */
    private boolean dirty;

    private String channel;
    private String mediaSource;
    private String mediaCampaign;
    private String mediaAdset;
    private String mediaAdsetId;
    private String mediaAdgroup;
    private String mediaAdgroupId;
    private String mediaSiteId;

    private boolean buyuserFlag;
    private boolean secondBuyuser;
    private boolean thirdBuyuser;
    private boolean fourthBuyuser;
    private boolean reqAb;
    private String appsflyerId;
    private ChangeCallback changeCallback;


    /**
     * Duplicates are found with equals among live entries only, so registering the same listener
     * twice adds it once. With notifyImmediately the listener is called at once, even when nothing
     * is dirty.
     */
    public void addListener(AttributionInfo.AttributionListener listener, boolean notifyImmediately) {
        if (listener == null)
            return;

        for (WeakReference<AttributionInfo.AttributionListener> wr :
                mListeners) {
            AttributionInfo.AttributionListener l = wr.get();
            if (l != null && l.equals(listener)) {
                return;
            }
        }

        mListeners.add(new WeakReference<>(listener));

        if (notifyImmediately) {
            listener.onAttributionChanged(this);
        }
    }

    /**
     * Does nothing unless a setter changed a value since the last round. For example, two setter
     * calls followed by two notify calls give listeners a single callback.
     */
    public void notifyListeners() {
        if (mListeners == null || mListeners.size() == 0 || !dirty)
            return;

        for (WeakReference<AttributionInfo.AttributionListener> wr :
                mListeners) {
            AttributionInfo.AttributionListener l = wr.get();
            if (l != null) {
                l.onAttributionChanged(this);
            }
        }

        dirty = false;
    }

    /**
     * Values come from the application context's store. Each key here must match the exact string
     * its setter writes, or a saved value will not load on the next start.
     */
    private AttributionInfo(Context context) {
        preferences = SharedPrefsProvider.getPrefs(context.getApplicationContext(), "af_tarck_channel");
        channel = preferences.getString("channel", "");
        mediaAdset = preferences.getString("media_adset", "");
        // The store keys for source and campaign are spelled "meida_"; setMediaSource and
        // setMediaCampaign write the same spelling, so the reads and writes must change together.
        mediaSource = preferences.getString("meida_source", "");
        mediaCampaign = preferences.getString("meida_campaign", "");
        mediaAdsetId = preferences.getString("media_adset_id", "");
        mediaAdgroup = preferences.getString("media_adgroup", "");
        mediaAdgroupId = preferences.getString("media_adgroup_id", "");
        mediaSiteId = preferences.getString("media_site_id", "");

        buyuserFlag = preferences.getBoolean("buyuser_flag", false);

        secondBuyuser = preferences.getBoolean("second_buyuser", false);
        thirdBuyuser = preferences.getBoolean("third_buyuser", false);
        fourthBuyuser = preferences.getBoolean("fourth_buyuser", false);

        reqAb = preferences.getBoolean("req_ab", false);
        appsflyerId = preferences.getString("appflyer_id", "");

    }

    /**
     * The context is used only by the first call that builds the instance; later calls return that
     * instance and ignore the context passed.
     */
    public static AttributionInfo getInstance(Context context) {
        if (instance != null)
            return instance;

        instance = new AttributionInfo(context);

        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public String getMediaCampaign() {
        return mediaCampaign;
    }

    public String getMediaAdset() {
        return mediaAdset;
    }

    public String getMediaAdsetId() {
        return mediaAdsetId;
    }

    public String getMediaAdgroup() {
        return mediaAdgroup;
    }

    public String getMediaAdgroupId() {
        return mediaAdgroupId;
    }

    public String getMediaSiteId() {
        return mediaSiteId;
    }

    public boolean isBuyuserFlag() {
        return buyuserFlag;
    }

    public boolean isSecondBuyuser() {
        return secondBuyuser;
    }

    public boolean isThirdBuyuser() {
        return thirdBuyuser;
    }

    public boolean isFourthBuyuser() {
        return fourthBuyuser;
    }

    public String getAppsflyerId() {
        return appsflyerId;
    }

    /**
     * Unlike the setters, the mark methods don't set dirty, so notifyListeners doesn't report
     * these flags.
     */
    public void markSecondBuyuser() {
        secondBuyuser = true;
        preferences.putBoolean("second_buyuser", true);
    }

    public void markThirdBuyuser() {
        thirdBuyuser = true;
        preferences.putBoolean("third_buyuser", true);
    }

    public void markFourthBuyuser() {
        fourthBuyuser = true;
        preferences.putBoolean("fourth_buyuser", true);
    }

    /**
     * Returns early when the new value equals the current one, so an identical update writes
     * nothing to the store and leaves dirty unchanged.
     */
    public void setMediaSource(String mediaSource) {
        if (this.mediaSource.equals(mediaSource)) return;
        this.mediaSource = mediaSource;
        preferences.putString("meida_source", this.mediaSource);
        dirty = true;
    }

    public void setMediaAdset(String mediaAdset) {
        if (this.mediaAdset.equals(mediaAdset)) return;
        this.mediaAdset = mediaAdset;
        preferences.putString("media_adset", this.mediaAdset);
        dirty = true;
    }

    public void setMediaCampaign(String mediaCampaign) {
        if (this.mediaCampaign.equals(mediaCampaign)) return;
        this.mediaCampaign = mediaCampaign;
        preferences.putString("meida_campaign", this.mediaCampaign);
        dirty = true;
    }

    //adset
    public void setMediaAdsetId(String mediaAdsetId) {
        if (this.mediaAdsetId.equals(mediaAdsetId)) return;
        this.mediaAdsetId = mediaAdsetId;
        preferences.putString("media_adset_id", this.mediaAdsetId);
        dirty = true;
    }

    //设置 ad
    public void setMediaAdgroup(String mediaAdgroup) {
        if (this.mediaAdgroup.equals(mediaAdgroup)) return;
        this.mediaAdgroup = mediaAdgroup;
        preferences.putString("media_adgroup", this.mediaAdgroup);
        dirty = true;
    }

    public void setMediaAdgroupId(String mediaAdgroupId) {
        if (this.mediaAdgroupId.equals(mediaAdgroupId)) return;
        this.mediaAdgroupId = mediaAdgroupId;
        if (preferences != null) {
            preferences.putString("media_adgroup_id", this.mediaAdgroupId);
        }
        dirty = true;
    }

    public void setMediaSiteId(String mediaSiteId) {
        if (this.mediaSiteId.equals(mediaSiteId)) return;
        this.mediaSiteId = mediaSiteId;
        preferences.putString("media_site_id", this.mediaSiteId);
        dirty = true;
    }

    /**
     * Same rule as the string setters: a change is written to the store and marks dirty, and an
     * unchanged value is ignored.
     */
    public void setBuyuserFlag(boolean buyuserFlag) {
        if (this.buyuserFlag == buyuserFlag) return;
        this.buyuserFlag = buyuserFlag;
        preferences.putBoolean("buyuser_flag", buyuserFlag);
        dirty = true;
    }

    public void setAppsflyerId(String appsflyerId) {
        if (this.appsflyerId.equals(appsflyerId)) return;
        this.appsflyerId = appsflyerId;
        preferences.putString("appflyer_id", appsflyerId);
        this.appsflyerId = appsflyerId;
        dirty = true;
    }

    /**
     * Joins the ad group name and id with an underscore, and returns empty only when both are
     * empty; name "g" with an empty id gives "g_".
     */
    public String getAdgroupKey() {
        return TextUtils.isEmpty(mediaAdgroup) && TextUtils.isEmpty(mediaAdgroupId) ? "" : mediaAdgroup + "_" + mediaAdgroupId;
    }

    /**
     * When the media source is "unity", ignoring case, the site id is the key. Otherwise the ad
     * set name and id are joined as in getAdgroupKey, for example "s" and "7" give "s_7".
     */
    public String getAdsetKey() {
        if ("unity".equalsIgnoreCase(instance.mediaSource))
            return mediaSiteId;
        else
            return TextUtils.isEmpty(mediaAdset) && TextUtils.isEmpty(mediaAdsetId) ? "" : mediaAdset + "_" + mediaAdsetId;
    }

    // 回调监听
    public interface AttributionListener {
        /**
         * Listeners receive the shared instance itself and read the current values through its
         * getters.
         */
        void onAttributionChanged(AttributionInfo info);
    }

    /**
     * Separate from notifyListeners: it ignores the dirty flag and calls the single callback
     * whenever one is set.
     */
    public void notifyChangeCallback() {
        if (changeCallback != null) {
            changeCallback.onChanged();
        }
    }

    public interface ChangeCallback {
        void onChanged();
    }
}
