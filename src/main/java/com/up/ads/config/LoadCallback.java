/*
 * Single no-argument onDone callback; its caller decides when it runs.
 */
package com.up.ads.config;

public interface LoadCallback {
    void onDone();
}
