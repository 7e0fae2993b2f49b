/*
 * Receives ad lifecycle notifications: shown, closed, ready, errors, free-form events and keyed
 * JSON data. Each notification is identified by an ad type and a psid string.
 */
package unnamed;

import org.json.JSONObject;

public interface SdkCallback {

    void onAdShown(com.ironsource.sdk.data.TsbnF.TsbnF_2 adType, String psid);

    void onAdClosed(com.ironsource.sdk.data.TsbnF.TsbnF_2 adType, String psid);

    void onAdReady(com.ironsource.sdk.data.TsbnF.TsbnF_2 adType, String psid);

    void onAdError(com.ironsource.sdk.data.TsbnF.TsbnF_2 adType, String psid, com.ironsource.sdk.data.rgDjg error);

    void onAdEvent(com.ironsource.sdk.data.TsbnF.TsbnF_2 adType, String psid, String extra);

    void onAdData(com.ironsource.sdk.data.TsbnF.TsbnF_2 adType, String psid, String key, JSONObject data);
}
