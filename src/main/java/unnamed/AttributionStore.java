package unnamed;

import android.content.Context;

/**
 * The install-referrer attribution that GaFromReceiver works out: a category, the referrer and a
 * flag for a Google-ads click, kept by save() in the attribution preferences. The buy-user flag,
 * media source and campaign are AttributionInfo's, read from it. A referrer is sent once: the
 * shouldSend* rules hold until a send.
 */
public class AttributionStore {
    /**
     * One store per process, built from whichever context asks first.
     */
    private static AttributionStore instance;

    private final Context context;
    private final SdkPreferences prefs;
    private String category;
    private String referrer;
    private boolean flag;

    private AttributionStore(Context context) {
        // Only the application context is kept, so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
        prefs = SharedPrefsProvider.getPrefs(context, "af_tarck_channel");
        // Stored values are loaded once here; later setters change only memory until save().
        category = prefs.getString("ga_category", null);
        referrer = prefs.getString("ga_referrer", null);
        flag = prefs.getBoolean("ga_flag", false);
    }

    public static synchronized AttributionStore getInstance(Context context) {
        if (instance == null) {
            instance = new AttributionStore(context);
        }
        return instance;
    }

    public boolean isBuyUser() {
        return AttributionInfo.getInstance(context).isBuyuserFlag();
    }

    public String getMediaSource() {
        return AttributionInfo.getInstance(context).getMediaSource();
    }

    public String getCampaign() {
        return AttributionInfo.getInstance(context).getMediaCampaign();
    }

    /**
     * Returns this: edits go straight to the fields, and only save() writes them.
     */
    public AttributionStore edit() {
        return this;
    }

    public AttributionStore setCategory(String category) {
        this.category = category;
        return this;
    }

    public AttributionStore setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    public AttributionStore setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    /**
     * All four shouldSend* checks read the one "ga_sent" flag, so a single send turns every one of
     * them false.
     */
    public boolean shouldSendAds() {
        return !prefs.getBoolean("ga_sent", false);
    }

    public boolean shouldSendS2s() {
        return shouldSendAds();
    }

    public boolean shouldSendSelf() {
        return shouldSendAds();
    }

    public boolean shouldSendEmpty() {
        return shouldSendAds();
    }

    public void save() {
        prefs.putString("ga_category", category).putString("ga_referrer", referrer).putBoolean("ga_flag", flag);
    }

    /**
     * Hands the stored category and referrer on as event "ga_referrer".
     */
    public void send() {
        // Sends whatever is in memory, whether or not save() ran and whether or not it was sent
        // before; the shouldSend* checks are the caller's guard.
        AnalyticsTracker.getInstance().event("ga_referrer").param("category", category)
                .param("referrer", referrer).send();
        // Marked sent only after the event has been handed to the tracker.
        prefs.putBoolean("ga_sent", true);
    }
}
