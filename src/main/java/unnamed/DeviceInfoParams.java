/*
 * Gathers app, device, locale, screen and attribution values into one StatsParams map when
 * constructed, then returns that same map from getParams. getParams also fills in the device id,
 * advertising id and memory size. Two identifiers are read from preferences first and saved there
 * once found. Attribution updates overwrite the four attribution keys in the shared map and tell
 * the stats manager that the parameters changed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfoParams implements StatsInfoProvider , AttributionInfo.AttributionListener{
    /**
     * One map shared by the constructor, getParams and onAttributionChanged. A later put for the
     * same key replaces the earlier value.
     */
    StatsParams params = new StatsParams();
    long firstInstallTime = 0l;
    long lastUpdateTime = 0l;
    String versionName = "";
    int versionCode = 0;
    StatsHost host;
    String uuid;
    AttributionInfo attribution;
    int memoryKb;

    public DeviceInfoParams(StatsHost statsHost) {
        // If the package lookup throws, none of the keys are put and the version fields keep their
        // defaults. The exception is only printed.
        try {
            host = statsHost;
            Context context = statsHost.getContext();
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
            lastUpdateTime = packageInfo.lastUpdateTime;
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;

            int productID = ProductInfo.getProductId(context);
            params.put("product_id", productID);

            params.put("package_name", packageName);
            params.put("os", 1);
            params.put("phone_model", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
            params.put("os_version", TextUtils.isEmpty(Build.VERSION.RELEASE) ? "" : Build.VERSION.RELEASE);

            String imsi = loadImsi();
            params.put("imsi", imsi);
            String imei = loadImei();
            params.put("imei", imei);
            uuid = getUuid();
            params.put("uuid", uuid);
            Locale locale = context.getResources().getConfiguration().locale;
            params.put("os_language", locale.getLanguage());
            params.put("country", locale.getCountry());
            params.put("dpi", ScreenUtils.getDensityDpi());

            Point size = ScreenUtils.getScreenSize(context);
            params.put("screen_wh", size.x + "×" + size.y);
            params.put("screen_inchu", ScreenUtils.getScreenInches(context));

            // The value comes from the millisecond timestamp string, not the OS process. It is the
            // absolute value of that string's hash modulo 1000, so it changes with each
            // construction.
            String pid = "" + System.currentTimeMillis();
            int processId = Math.abs(pid.hashCode()) % 1000;
            params.put("process_uuid", processId);
            params.put("client_ab", host.getAbTest().getGroup());

            // is_upgrade_user is sent only when the app was updated after install.
            if (isUpgradeUser()) {
                params.put("is_upgrade_user", 1);
            }
            params.put("version_name", versionName);
            params.put("version_code", versionCode);
            params.put("stats_sdk_version", "1.0.0.1c2bf5e");

            attribution = AttributionInfo.getInstance(context);
            params.put("media_source", attribution.getMediaSource());
            params.put("campaign", attribution.getMediaCampaign());
            params.put("adset", attribution.getAdsetKey());
            params.put("adgroup", attribution.getAdgroupKey());

            // Registered after the initial attribution values are put, so later changes overwrite
            // them through onAttributionChanged.
            attribution.addListener(this, false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved preference value if it is non-empty. Otherwise it asks DeviceIds and saves
     * the result only when non-empty, so an empty result is looked up again on the next call. It
     * returns "" rather than null.
     */
    private String loadImei() {
        String imei = host.getPreferences().getString("imei", null);

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        imei = DeviceIds.getLegacyId(host.getContext());
        if (!TextUtils.isEmpty(imei)) {
            host.getPreferences().edit().putString("imei", imei).apply();
        } else {
            imei = "";
        }

        return imei;
    }

    /**
     * Same steps as loadImei, but with the imsi key and the backup lookup.
     */
    private String loadImsi() {
        String imsi = host.getPreferences().getString("imsi", null);

        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        imsi = DeviceIds.getLegacyIdBackup(host.getContext());
        if (!TextUtils.isEmpty(imsi)) {
            host.getPreferences().edit().putString("imsi", imsi).apply();
        } else {
            imsi = "";
        }
        return imsi;
    }

    public String getUuid() {
        return DeviceIds.getDeviceId(host.getContext());
    }

    public String getGoogleAid() {
        return DeviceIds.readGaId(host.getContext());
    }

    @Override
    public boolean isUpgradeUser() {
        // Equal timestamps mean the app was never updated, so an app that was never updated counts
        // as not upgraded.
        return lastUpdateTime > firstInstallTime;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public int getDaysSinceInstall() {
        return
                InstallDays.getDays(host.getContext(), System.currentTimeMillis());
    }

    @Override
    public StatsParams getParams() {
        // The id may have been empty at construction, so it is fetched again on each call until it
        // is non-empty.
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUuid();
            params.put("uuid", uuid);
        }
        // The advertising id is read again on every call, unlike the device id and memory size.
        params.put("google_aid", getGoogleAid());

        // Zero means not yet measured. Bytes are divided by 1024, so 4294967296 bytes becomes
        // 4194304. A zero result repeats the lookup next time.
        if (memoryKb == 0) {
            memoryKb = (int) (MemoryUtils.getTotalMemory()/1024);
            params.put("memory", memoryKb);
        }

        return params;
    }

    @Override
    public void onAttributionChanged(AttributionInfo attributionInfo) {
        params.put("media_source", attributionInfo.getMediaSource());
        params.put("campaign", attributionInfo.getMediaCampaign());
        params.put("adset", attributionInfo.getAdsetKey());
        params.put("adgroup", attributionInfo.getAdgroupKey());
        // Called after all four keys are replaced, so the notification follows a complete update.
        host.getStatsManager().notifyParamsChanged();
    }
}
