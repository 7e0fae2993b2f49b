package com.up.ads.core.util;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.tool.LogHelper;
import com.up.ads.tool.utils.FileReadUtil;

import java.io.InputStream;

/**
 * Where the app came from and the config it ships with.
 */
public class ChannelInfo {
    /** The asset that holds the built-in config's cipher text. */
    static final String CIPHER_ASSET = "up_ads_config";

    /** The built-in config as the app ships it in its assets, or null when it holds none. */
    public static String getCipherText() {
        // Try-with-resources closes the asset. Before init getContext is null, and that and a
        // missing asset both end in the catch and return null.
        try (InputStream in = UPAdsSdk.getContext().getAssets().open(CIPHER_ASSET)) {
            return FileReadUtil.readText(in);
        } catch (Exception e) {
            LogHelper.w("no built-in ad config in the assets, nothing to fall back on");
            return null;
        }
    }

    /** The store that installed the app; empty when unknown. */
    public static String getChannel(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // The installer is null when not known; that is reported as an empty string.
            return installer == null ? "" : installer;
        } catch (Throwable e) {
            return "";
        }
    }
}
