package com.up.ads.net;

import com.up.ads.UPAdsSdk;
import com.up.ads.callback.RequestCallback;
import com.up.ads.core.util.AdExecutor;
import com.up.ads.strings.AdConstants;
import com.up.ads.tool.LogHelper;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the ad config server: the config (saved to CONFIG_FILE as it came), its version, the
 * bid auction and the trackers. The server's address is the setting SERVER_URL_PROPERTY.
 */
public class AdAuctionClient {
    /** The system property that holds the ad server's address; unset, it is this machine's port 8700. */
    public static final String SERVER_URL_PROPERTY = "up.ads.server.url";
    /**
     * Used only while the system property is unset.
     */
    static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8700";

    static final String CONFIG_PATH = "/ads/config";
    static final String VERSION_PATH = "/ads/version";
    static final String AUCTION_PATH = "/ads/auction";
    static final String TRACK_PATH = "/ads/track";

    static String baseUrl() {
        // Read on every call, so a property set later applies from the next request.
        return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
    }

    public static String trackerUrl() {
        return baseUrl() + TRACK_PATH;
    }

    /** Fetches the config, saves the envelope, and hands on its data (an object or its text) as text. */
    public static void request(final RequestCallback callback) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String data;
                try {
                    String envelope = get(baseUrl() + CONFIG_PATH);
                    // data may be a JSON object or a string; toString gives the object's JSON text
                    // or the string itself. A missing key throws and goes to onFailed.
                    data = new JSONObject(envelope).get(AdConstants.KEY_DATA).toString();
                    // The file is written only after data has been read, so an envelope without
                    // data never replaces the saved one. The whole envelope is saved, not just
                    // data.
                    File file = new File(UPAdsSdk.getContext().getFilesDir(), AdConstants.CONFIG_FILE);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // A write failure also goes to onFailed, even though data was read.
                        out.write(envelope.getBytes("UTF-8"));
                    }
                } catch (Exception e) {
                    callback.onFailed(e);
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess is not reported as
                // onFailed.
                callback.onSuccess(data);
            }
        });
    }

    /** The server's current config version. */
    public static void requestVersion(final RequestCallback callback) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String version;
                try {
                    // trim drops surrounding whitespace such as a trailing newline.
                    version = get(baseUrl() + VERSION_PATH).trim();
                } catch (Exception e) {
                    callback.onFailed(e);
                    return;
                }
                callback.onSuccess(version);
            }
        });
    }

    /** Sends a bid to the auction; the answer ("win" or not) goes to the callback. */
    public static void callAuction(Context context, final String body, final String type, final String token,
                                   final RequestCallback callback) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    String url = Uri.parse(baseUrl() + AUCTION_PATH).buildUpon()
                            .appendQueryParameter("t", type).appendQueryParameter("token", token).build().toString();
                    Request request = new Request.Builder().url(url)
                            .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
                    result = call(request);
                } catch (Exception e) {
                    callback.onFailed(e);
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }

    public static void sendAuction(Context context, String body, String type, String token, RequestCallback callback) {
        callAuction(context, body, type, token, callback);
    }

    /** Fires a tracker URL and forgets it. */
    public static void report(final String url) {
        // A null or empty URL is ignored.
        if (url == null || url.isEmpty()) {
            return;
        }
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (Exception e) {
                    // A failed tracker is only logged; it is never retried.
                    LogHelper.d("tracker failed: " + url);
                }
            }
        });
    }

    public static void track(String url) {
        report(url);
    }

    private static String get(String url) throws IOException {
        return call(new Request.Builder().url(url).build());
    }

    private static String call(Request request) throws IOException {
        try (Response response = ClientBootstrap.client().newCall(request).execute()) {
            // Any non-2xx status becomes an IOException, which callers report through onFailed.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            return response.body().string();
        }
    }
}
