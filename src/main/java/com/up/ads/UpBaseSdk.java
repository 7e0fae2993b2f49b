package com.up.ads;

/**
 * Switches shared by the SDK's base: whether events are reported, and the build's flavour.
 */
public class UpBaseSdk {
    /** Read by ReportManager before it sends; the config's reporting key turns it off. */
    public static volatile boolean isOpenReporting = true;

    public static void setIsOpenReporting(boolean open) {
        // volatile, so a change made on any thread is seen by the sending thread.
        isOpenReporting = open;
    }

    /** The foreign flavour is every zone but the domestic one. */
    public static boolean baseFlavorIsForeign() {
        // True before init, since sIsIpForeign starts true.
        return UPAdsSdk.sIsIpForeign;
    }
}
