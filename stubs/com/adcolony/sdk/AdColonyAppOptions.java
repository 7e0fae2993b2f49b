/*
 * Stand-in for AdColony's app options (com.adcolony.sdk.AdColonyAppOptions): user metadata and the
 * GDPR settings given to configure.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private AdColonyUserMetadata userMetadata;
    private String gdprConsent;
    private boolean gdprRequired;

    public void setUserMetadata(AdColonyUserMetadata userMetadata) {
        this.userMetadata = userMetadata;
    }

    public void setGDPRConsentString(String consent) {
        this.gdprConsent = consent;
    }

    public void setGDPRRequired(boolean required) {
        this.gdprRequired = required;
    }
}
