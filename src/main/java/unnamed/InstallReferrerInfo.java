/*
 * Read-only view over a Bundle of install-referrer data, where each getter reads one fixed key.
 */
package unnamed;

import android.os.Bundle;

public class InstallReferrerInfo {
    private final Bundle bundle;

    public InstallReferrerInfo(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Bundle.getLong returns 0 when the key is absent, and getString returns null.
     */
    public long getReferrerClickTimestamp() {
        return bundle.getLong("referrer_click_timestamp_seconds");
    }

    public long getInstallBeginTimestamp() {
        return bundle.getLong("install_begin_timestamp_seconds");
    }

    public String getInstallReferrer() {
        return bundle.getString("install_referrer");
    }
}
