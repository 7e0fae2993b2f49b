/*
 * Stand-in for Firebase's app object (com.google.firebase.FirebaseApp), which is not rebuilt here.
 * It carries only what AnalyticsImpl reads: whether this is the default app (TsbnF) and the app's
 * default data-collection setting. The default app is the one named "[DEFAULT]".
 */
package com.google.firebase;

public class FirebaseApp {
    private static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private final String name;
    private final boolean dataCollectionDefaultEnabled;

    public FirebaseApp(String name, boolean dataCollectionDefaultEnabled) {
        this.name = name;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    /** True for the default app. */
    public boolean TsbnF() {
        return DEFAULT_APP_NAME.equals(name);
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }
}
