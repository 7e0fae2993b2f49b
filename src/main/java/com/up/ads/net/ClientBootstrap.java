package com.up.ads.net;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the one HTTP client the SDK's requests share.
 */
public class ClientBootstrap {
    private static OkHttpClient client;

    /**
     * Synchronized, so concurrent first callers still build a single client. Later calls keep the
     * first client.
     */
    public static synchronized void init(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
    }

    static OkHttpClient client() {
        // Builds the client on first use when init never ran.
        init(null);
        return client;
    }
}
