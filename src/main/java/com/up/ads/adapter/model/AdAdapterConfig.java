package com.up.ads.adapter.model;

import com.up.ads.strings.AdConstants;

import org.json.JSONObject;

/**
 * One network adapter of a placement, as the config gives it. The parser sets the common values;
 * readNetworkSettings takes the network's own ids and keys from the adapter's JSON.
 */
public class AdAdapterConfig {
    public final AdSizeType sizeType;

    public String adapterName;
    public String name;
    public String rawConfig;
    public String appKey;
    public String appId;
    public String adUnitId;
    public String placement;
    public String placementId;
    public String pid;
    public String sourceType;
    public String extraData;
    public String cacheKey;
    public String format;
    public String mediaType;
    public String secret;
    public String language;
    public String channel;
    public String region;
    public String sceneId;
    public String scene;
    public String subPlacement;
    public String extraKey;
    public String bidType;
    public String bidFloor;
    public String bidPrice;
    public boolean bidEnabled;
    public int timeoutMs;
    public int weight;
    public int priorityId;
    public int poolSize;
    /**
     * The only field with a non-zero default. Every other field is null, 0 or false until the
     * parser sets it.
     */
    public int retryLimit = 3;
    public long expireTime;

    // network settings
    public String sdkKey;
    public String zoneId;
    public int spotId;
    public String apiKey;
    public String appSignature;
    public String placementName;
    public String location;
    public String instanceId;
    public String mediaId;
    public String playableAdId;
    public String cpApId;
    public String adId;
    public String placementReferenceId;
    public String affJson;
    public String trackingInfo;
    public String requestToken;
    /** The network's name, which starts the keys the adapter reports loads under. */
    public String networkName;

    /**
     * sizeType is fixed at construction; every other field is public and writable.
     */
    public AdAdapterConfig(AdSizeType sizeType) {
        this.sizeType = sizeType;
    }

    public void readNetworkSettings(JSONObject json) {
        // A key missing from json leaves "" (0 for spotId), not null. This also overwrites
        // placementId, which changes getKey.
        placementId = json.optString(AdConstants.KEY_PLACEMENT_ID);
        sdkKey = json.optString(AdConstants.KEY_SDK_KEY);
        zoneId = json.optString(AdConstants.KEY_ZONE_ID);
        spotId = json.optInt(AdConstants.KEY_SPOT_ID);
        apiKey = json.optString(AdConstants.KEY_API_KEY);
        appSignature = json.optString(AdConstants.KEY_APP_SIGNATURE);
        placementName = json.optString(AdConstants.KEY_PLACEMENT_NAME);
        // location is a copy of placementName, not read from a key of its own.
        location = placementName;
        instanceId = json.optString(AdConstants.KEY_INSTANCE_ID);
        mediaId = json.optString(AdConstants.KEY_MEDIA_ID);
        playableAdId = json.optString(AdConstants.KEY_PLAYABLE_AD_ID);
        cpApId = json.optString(AdConstants.KEY_CP_AP_ID);
        adId = json.optString(AdConstants.KEY_AD_ID);
        placementReferenceId = json.optString(AdConstants.KEY_PLACEMENT_REFERENCE_ID);
        affJson = json.optString(AdConstants.KEY_AFF_JSON);
        trackingInfo = json.optString(AdConstants.KEY_TRACKING_INFO);
        requestToken = json.optString(AdConstants.KEY_REQUEST_TOKEN);
        networkName = json.optString(AdConstants.KEY_ADAPTER_ID);
    }

    /** The key this adapter's loads are reported under: network and placement. */
    public String getKey() {
        // For adapterName "admob" and placementId "123" the key is "admob_123"; a null part shows
        // as "null".
        return adapterName + "_" + placementId;
    }

    public String getNetworkName() {
        return adapterName;
    }

    /** A bid wins at or above this network's floor; an empty floor counts as 0. */
    public boolean bidWins(double price) {
        // The floor is parsed on every call, and one that is not a number throws
        // NumberFormatException. With a floor of "0.5", 0.5 wins and 0.49 loses.
        return price >= (bidFloor == null || bidFloor.isEmpty() ? 0 : Double.parseDouble(bidFloor));
    }
}
