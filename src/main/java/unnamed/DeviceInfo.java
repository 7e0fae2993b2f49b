/*
 * Caches a snapshot of device and app values, read once from an environment helper when the
 * singleton is first created, and serves them from fields. Only getScale queries the helper again
 * on each call. The Context given to the first getInstance call is the one used to read the
 * advertising id.
 */
package unnamed;

import android.content.Context;

public class DeviceInfo {

    private static DeviceInfo instance;

    private String advertisingId;
    private String locale;
    private String sdkId;
    private String userAgent;
    private int screenDensity;
    private String appKey;

    private DeviceInfo(Context context) {
        appKey = com.ironsource.environment.YxSVj.TsbnF();
        sdkId = com.ironsource.environment.YxSVj.YxSVj();
        userAgent = com.ironsource.environment.YxSVj.ncKXF();
        locale = com.ironsource.environment.YxSVj.rgDjg();
        screenDensity = com.ironsource.environment.YxSVj.VcNta();
        advertisingId = com.ironsource.environment.YxSVj.VcNta(context);
    }

    public static String getSdkVersion() {
        // Fixed version string, independent of any instance.
        return "5.61";
    }

    public static DeviceInfo getInstance(Context ctx) {
        if (instance == null) {
            instance = new DeviceInfo(ctx);
        }
        return instance;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getLocale() {
        return locale;
    }

    public float getScale(Context context) {
        return com.ironsource.environment.YxSVj.TsbnF(context);
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getScreenDensity() {
        return screenDensity;
    }

    public String getAppKey() {
        return appKey;
    }
}
