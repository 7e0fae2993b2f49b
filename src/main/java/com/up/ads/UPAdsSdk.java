package com.up.ads;

import android.content.Context;

import com.up.ads.config.AdsConfigManager;
import com.up.ads.core.util.ReportManager;
import com.up.ads.core.util.ShowCountStore;
import com.up.ads.lifecycle.ForegroundMonitor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of the ad SDK: init keeps the app context and the start time, starts the
 * foreground monitor and the config manager, and sends the init event. The other statics hold the
 * user's settings that the adapters read.
 */
public class UPAdsSdk {
    public static final String TAG = "UPAdsSdk";
    public static final String KEY_ADS_ABTEST_DISENALBE = "ads_abtest_disable";

    public enum UPAdsGlobalZone {
        UPAdsGlobalZoneAuto, UPAdsGlobalZoneForeign, UPAdsGlobalZoneDomestic
    }

    /** True unless the SDK was started for the domestic zone. */
    public static boolean sIsIpForeign = true;

    /**
     * Always the application context, so holding it statically keeps no Activity alive.
     */
    private static Context context;
    private static long initTimestamp;
    private static final ForegroundMonitor foregroundMonitor = new ForegroundMonitor();
    private static boolean child;
    private static int birthYear;
    private static int birthMonth;
    /**
     * ConcurrentHashMap, because experiments may be added and read on different threads. It
     * rejects null keys, which is why the methods below check abtId first.
     */
    private static final Map<String, JSONObject> abtConfigs = new ConcurrentHashMap<>();

    /** Only the first call starts the SDK; later calls (from the app and from Unity) do nothing. */
    public static synchronized void init(Context ctx, UPAdsGlobalZone zone) {
        // A null ctx returns without setting anything, so a later call with a real context can
        // still start the SDK.
        if (context != null || ctx == null) {
            return;
        }
        // Set first and only once. getContext returns null until this line runs.
        context = ctx.getApplicationContext();
        initTimestamp = System.currentTimeMillis();
        // Auto and Foreign both count as foreign; only Domestic clears the flag.
        sIsIpForeign = zone != UPAdsGlobalZone.UPAdsGlobalZoneDomestic;
        foregroundMonitor.register(context);
        AdsConfigManager.getInstance().init();
        AdsConfigManager.getInstance().reportInit();
    }

    public static Context getContext() {
        return context;
    }

    public static long getInitTimestamp() {
        return initTimestamp;
    }

    public static boolean isChild() {
        return child;
    }

    public static void setIsChild(boolean isChild) {
        child = isChild;
    }

    public static void setBirthday(int year, int month) {
        birthYear = year;
        birthMonth = month;
    }

    /** Whole years since the birthday given (month 1-12); 0 when none was given. */
    public static int getAge() {
        // No birthday set, or a year of 0 or less, gives 0.
        if (birthYear <= 0) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthYear;
        // Calendar.MONTH counts from 0, hence the +1. Only months are compared, never days: if the
        // birth month is 6 and the current month is 5, one year comes off; in month 6 it does not.
        if (now.get(Calendar.MONTH) + 1 < birthMonth) {
            age--;
        }
        // A birth year in the future would give a negative age, so it is clamped to 0.
        return Math.max(age, 0);
    }

    /** The id goes out with every reported event. */
    public static void setCustomerId(String customerId) {
        // A null id is stored as an empty string.
        ReportManager.putValue("customer_id", customerId == null ? "" : customerId);
    }

    public static boolean isLogOpened() {
        return AdsConfigManager.getInstance().isDebugMode();
    }

    public static void initAbtConfigJson(String abtId, boolean hit, int groupId, String materialId,
                                         String materialUrl, int sourceId, String[] values) {
        if (abtId == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("abt_id", abtId);
            json.put("hit", hit);
            json.put("group_id", groupId);
            json.put("material_id", materialId);
            json.put("material_url", materialUrl);
            json.put("source_id", sourceId);
            JSONArray array = new JSONArray();
            // A null values array still puts an empty array under "array".
            if (values != null) {
                for (String value : values) {
                    array.put(value);
                }
            }
            json.put("array", array);
            // A second call with the same abtId replaces the earlier config.
            abtConfigs.put(abtId, json);
        } catch (Exception ignored) {
        }
    }

    /** Null when the experiment is unknown or the config has turned A/B tests off. */
    public static JSONObject getAbtConfig(String abtId) {
        // Before init the disable flag cannot be read, so the stored config is returned whatever
        // the flag says.
        if (abtId == null || (context != null
                && ShowCountStore.getBoolean(context, KEY_ADS_ABTEST_DISENALBE, false))) {
            return null;
        }
        return abtConfigs.get(abtId);
    }

    /** Back in the app: the loaders are topped up once the app was away long enough. */
    public static void onApplicationResume() {
        // Before init this does nothing.
        if (context != null) {
            AdsConfigManager.getInstance().triggerPreload();
        }
    }

    /** The foreground monitor sees the pause through the activity callbacks; nothing else to do. */
    public static void onApplicationPause() {
    }
}
