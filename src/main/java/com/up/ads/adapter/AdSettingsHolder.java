package com.up.ads.adapter;

/**
 * Static holder for three levels of AdSettings, shared process-wide. Each value is null until its
 * setter is called.
 */
public class AdSettingsHolder {
    // 一级配置
    private static AdSettings primarySettings;
    // 二级配置
    private static AdSettings secondarySettings;
    // 三级配置
    private static AdSettings thirdSettings;
    // 一级监听
    private static AdRequestListener primaryListener;

    public static AdRequestListener getPrimaryListener() {
        return primaryListener;
    }

    public static void setPrimaryListener(AdRequestListener primaryListener) {
        AdSettingsHolder.primaryListener = primaryListener;
    }

    public static AdSettings getPrimarySettings() {
        return primarySettings;
    }

    public static void setPrimarySettings(AdSettings primarySettings) {
        AdSettingsHolder.primarySettings = primarySettings;
    }

    public static AdSettings getSecondarySettings() {
        return secondarySettings;
    }

    public static void setSecondarySettings(AdSettings secondarySettings) {
        AdSettingsHolder.secondarySettings = secondarySettings;
    }

    public static AdSettings get() {
        return thirdSettings;
    }

    public static void set(AdSettings thirdSettings) {
        AdSettingsHolder.thirdSettings = thirdSettings;
    }
}
