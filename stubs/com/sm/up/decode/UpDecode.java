/*
 * Stand-in for the maker's decoding library (com.sm.up.decode.UpDecode). It decodes nothing: the
 * text passes through unchanged.
 */
package com.sm.up.decode;

public class UpDecode {
    public static String decodeTextForString(String text, String key) {
        return text;
    }
}
