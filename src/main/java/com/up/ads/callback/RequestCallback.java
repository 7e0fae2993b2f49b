package com.up.ads.callback;

/**
 * Result of an asynchronous request: the response on success, the cause on failure.
 */
public interface RequestCallback {
    /**
     * result is untyped; the caller casts it to what the request returns.
     */
    void onSuccess(Object result);

    void onFailed(Exception e);
}
