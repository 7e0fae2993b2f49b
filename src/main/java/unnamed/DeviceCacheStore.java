/*
 * Gathers device and app facts into one Bundle at construction and hands it out as base
 * parameters. It also keeps small string caches, one per request class. Each class gets its own
 * BoundedCache capped at getMaxCacheSize entries, created on the first put for that class, and get
 * answers null until then. Both cache methods synchronize on this store.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public class DeviceCacheStore implements CacheStore {

    private Bundle params = new Bundle();

    DeviceCacheStore(Context application) {
        String packageName = application.getPackageName();
        params.putInt("product_id", ProductInfo.getProductId(application));

        params.putString("package_name", packageName);
        params.putString("os", "Android");
        params.putString("phone_model", TextUtils.isEmpty(android.os.Build.MODEL) ? "" : android.os.Build.MODEL);
        params.putString("os_version",
                TextUtils.isEmpty(android.os.Build.VERSION.RELEASE) ? "" : android.os.Build.VERSION.RELEASE);

        // imsi and imei are always sent as empty strings.
        params.putString("imsi", "");
        params.putString("imei", "");
        params.putString("android_id", DeviceIds.getDeviceId(application));

        PackageInfo packageInfo = null;
        // A lookup failure is printed and leaves packageInfo null, which leaves is_upgrade_user,
        // version_name and version_code out of the bundle.
        try {
            packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            long installTime = packageInfo.firstInstallTime;
            long updateTime = packageInfo.lastUpdateTime;
            // True only when the last update is later than the first install; equal times give
            // false.
            params.putBoolean("is_upgrade_user", updateTime > installTime);
        }

        Resources resources = application.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Locale locale = resources.getConfiguration().locale;
        params.putString("os_language", locale.getLanguage());

        params.putString("country", locale.getCountry());
        params.putInt("dpi", displayMetrics.densityDpi);

        params.putInt("screen_width", displayMetrics.widthPixels);
        params.putInt("screen_height", displayMetrics.heightPixels);

        if (packageInfo != null) {
            params.putString("version_name",
                    packageInfo.versionName);
            params.putInt("version_code",
                    packageInfo.versionCode);
        }
    }

    public int getMaxCacheSize() {
        return 30;
    }

    @Override
    public Bundle getBaseParams() {
        // Returns the same Bundle every time, so changes a caller makes are seen by later callers.
        return params;
    }

    private HashMap<Class, BoundedCache<String, String>> cache;

    @Override
    public synchronized String get(Class<? extends CacheableRequest> clazz, String key) {
        // A null class or key, or no put yet for that class, each give null.
        if (cache != null && clazz != null && key != null) {
            BoundedCache<String, String> typeCache = cache.get(clazz);
            if (typeCache == null) {
                return null;
            }
            return typeCache.get(key);
        }
        return null;
    }

    @Override
    public synchronized void put(Class<? extends CacheableRequest> clazz, String key, String value) {
        if (clazz == null) {
            return;
        }

        BoundedCache<String, String> typeCache;
        if (cache == null) {
            cache = new HashMap<>();
        }

        typeCache = cache.get(clazz);
        if (typeCache == null) {
            typeCache = new BoundedCache<>(getMaxCacheSize());
            cache.put(clazz, typeCache);
        }

        // A null key is dropped by BoundedCache.put, although the per-class cache has still been
        // created above.
        typeCache.put(key, value);

    }
}
