package com.up.ads.tool.utils;

import android.content.Context;

import org.json.JSONObject;

import unnamed.TextCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * Text helpers: a saved file's text, an md5 in hex, a map as JSON.
 */
public class StringUtils {
    /** The text of a file in the app's files dir, or null when there is none. */
    public static String getStringFromFile(Context context, String name) {
        // context must not be null, because nothing here checks it.
        File file = new File(context.getFilesDir(), name);
        // A directory and a missing file both give null, and so does a read error below.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return FileReadUtil.readText(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMd5Value(String text) {
        return TextCodec.encode(text);
    }

    public static String convertMapToJson(Map<String, String> map) {
        // A null map gives the text {} instead of null.
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
