/*
 * Keeps settings objects for three networks and one request listener in static fields, so code
 * with no adapter instance at hand can read them later. Each getter returns whatever was last set,
 * and setting a value replaces the earlier one for the whole process. There is no synchronization,
 * so a reader sees a value only after the matching setter has run.
 */
package com.up.ads.adapter;

/**
 * Static holder of the show listeners of the networks whose SDK has one process-wide listener.
 * Each value is null until its setter is called.
 */
public class AdSettingsHolder {
    private static AdSettings unitySettings;
    private static AdSettings chartboostSettings;
    private static AdSettings ironSourceSettings;
    private static AdRequestListener ironSourceListener;

    public static AdRequestListener getIronSourceListener() {
        return ironSourceListener;
    }

    public static void setIronSourceListener(AdRequestListener ironSourceListener) {
        AdSettingsHolder.ironSourceListener = ironSourceListener;
    }

    public static AdSettings getUnitySettings() {
        return unitySettings;
    }

    public static void setUnitySettings(AdSettings unitySettings) {
        AdSettingsHolder.unitySettings = unitySettings;
    }

    public static AdSettings getChartboostSettings() {
        return chartboostSettings;
    }

    public static void setChartboostSettings(AdSettings chartboostSettings) {
        AdSettingsHolder.chartboostSettings = chartboostSettings;
    }

    public static AdSettings getIronSourceSettings() {
        return ironSourceSettings;
    }

    public static void setIronSourceSettings(AdSettings ironSourceSettings) {
        AdSettingsHolder.ironSourceSettings = ironSourceSettings;
    }
}
