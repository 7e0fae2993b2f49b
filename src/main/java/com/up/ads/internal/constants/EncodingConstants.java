package com.up.ads.internal.constants;

/**
 * The charset the SDK encodes URL values with.
 */
public class EncodingConstants {
    /**
     * A charset name. A misspelling would fail only at runtime, with UnsupportedEncodingException.
     */
    public static final String CHARSET = "UTF-8";
}
