/*
 * Provides a device identifier kept in preferences and mirrored in a file under the app's OBB
 * directory, plus a cached advertising id. getDeviceId reads the preference first, falls back to
 * the file, and generates a random UUID only when both are empty. Each path leaves the id in
 * preferences. The file is written only while it is empty, so the first id stored there is kept.
 * The advertising id is read from preferences and, when empty, fetched from Play services:
 * synchronously in getGaId, or on a background task in fetchGaId.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.UUID;

public class DeviceIds {


    @TargetApi(11)
    private static String getSystemDir(Context ctx) {

        // Path is the OBB directory followed by a "System" subfolder, created before use by its
        // callers.
        return ctx.getApplicationContext().getObbDir() +
                File.separator + "System";
    }

    private static String readCompatId(Context ctx) {
        SdkPreferences preferences = SharedPrefsProvider.getPrefs(ctx);
        // Yields "" when no id has been stored, which getDeviceId treats as a miss.
        String id = preferences.getString("key_compat_id", "");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return "";
    }

    public static String getDeviceId(Context ctx) {

        String compatDeviceId = readCompatId(ctx);

        if (TextUtils.isEmpty(compatDeviceId)) {
            // The file name is the encoded form of a fixed string. saveIdToFile builds the same
            // path, so the two must stay in step.
            String path = getSystemDir(ctx);
            FileHelper.mkdirs(path);
            path = path +
                    File.separator + TextCodec.encode("com.androidid.flag");
            String id = FileHelper.readFile(path);
            if (!TextUtils.isEmpty(id)) {
                compatDeviceId = id;
                // Restores the preference from the file without rewriting the file, which already
                // holds this id.
                saveCompatIdLocal(ctx, id);
            } else {
                String deviceId = UUID.randomUUID().toString();
                compatDeviceId = deviceId;
                saveCompatId(ctx, deviceId);
            }
        } else {
            // Even on a preference hit, re-mirrors the id in the background so a deleted file is
            // recreated.
            saveIdAsync(ctx, compatDeviceId);
        }

        return compatDeviceId;
    }

    private static void saveIdAsync(Context ctx, String id) {
        RetryScheduler.postToBackground(() -> saveIdToFile(ctx, id));
    }

    public static String getLegacyId(Context ctx) {
        return "";
    }

    @Deprecated
    public static void saveCompatId(Context ctx, String id) {
        SdkPreferences preferences = SharedPrefsProvider.getPrefs(ctx);
        preferences.putString("key_compat_id", id);
        saveIdAsync(ctx, id);
    }

    public static String getLegacyIdBackup(Context ctx) {
        return "";
    }

    private static void saveCompatIdLocal(Context ctx, String id) {
        SdkPreferences preferences = SharedPrefsProvider.getPrefs(ctx);
        preferences.putString("key_compat_id", id);
    }

    private static String fetchAdvertisingId(Context ctx) {
        try {
            // Returns null when the Play services class is absent, the lookup throws, or no info
            // comes back. getAdvertisingIdInfo blocks and must not run on the main thread.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
            String strGaid = null;

            if (info != null) {
                strGaid = info.getId();
            }

            return strGaid;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getGaId(Context ctx) {
        String gaId = readGaId(ctx);
        if (TextUtils.isEmpty(gaId)) {
            String liveId = fetchAdvertisingId(ctx);
            if (!TextUtils.isEmpty(liveId)) {
                saveGaId(ctx, liveId);
                gaId = liveId;
            }
        }
        return gaId;
    }

    private static void saveIdToFile(Context ctx, String id) {
        String path = getSystemDir(ctx);
        FileHelper.mkdirs(path);
        path = path +
                File.separator + TextCodec.encode("com.androidid.flag");

        String existing = FileHelper.readFile(path);

        // Writes only when the read comes back empty, so an id already mirrored is never
        // overwritten.
        if (TextUtils.isEmpty(existing)) {
            FileHelper.writeFile(id, path);
        }
    }

    public static String readGaId(Context ctx) {
        SdkPreferences preferences = SharedPrefsProvider.getPrefs(ctx);
        return preferences.getString("key_ga_id", "");
    }

    public static void saveGaId(Context ctx, String id) {
        SdkPreferences preferences = SharedPrefsProvider.getPrefs(ctx);
        preferences.putString("key_ga_id", id);
    }

    /**
     * The callback receives the cached id at once on the calling thread, or a fetched one from a
     * background thread ("" on failure). A failed lookup is not cached, so the next call retries.
     */
    public static void fetchGaId(final Context ctx, final GaIdCallback callback) {
        String gaId = readGaId(ctx);
        if (TextUtils.isEmpty(gaId)) {
            RetryScheduler.postToBackground(new Runnable() {
                @Override
                public void run() {
                    String id = fetchAdvertisingId(ctx);
                    if (!TextUtils.isEmpty(id)) {
                        saveGaId(ctx, id);
                    } else {
                        id = "";
                    }

                    if (callback != null) {
                        callback.onGaId(id);
                    }
                }
            });
        } else if (callback != null) {
            callback.onGaId(gaId);
        }
    }

    public interface GaIdCallback {

        void onGaId(String gaId);
    }
}
