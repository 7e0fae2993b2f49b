/*
 * Stand-in for the pay library's (com.prosfun.core.pay) billing settings. Its one setting is the
 * purchase-check server, which here is the stand-in server on this machine (system property
 * standin.server.url, see standin.server.StandInServer).
 */
package com.prosfun.core.pay;

import android.content.Context;

import standin.server.StandInServer;

public class PayConfig {
    public static final String CHECK_PATH = "/pay/check";

    public static PayConfig load(Context context) {
        return new PayConfig();
    }

    /** The same as load. */
    public static PayConfig fromContext(Context context) {
        return load(context);
    }

    /** Where BillingChecker posts its purchase checks. */
    public static String getServerUrl(Context context) {
        return StandInServer.baseUrl() + CHECK_PATH;
    }
}
