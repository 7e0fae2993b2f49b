/*
 * Stand-in for Firebase's data-collection change event (obfuscated as com.google.firebase.rgDjg),
 * the payload AnalyticsImpl subscribes to: field rgDjg says whether collection is now enabled.
 */
package com.google.firebase;

public class rgDjg {
    public final boolean rgDjg;

    public rgDjg(boolean enabled) {
        this.rgDjg = enabled;
    }
}
