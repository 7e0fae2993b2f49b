package com.up.ads.data.constants;

/**
 * The consent rules a network may ask about.
 */
public enum Consent {
    /**
     * This is the only rule; isGdprRequired compares against it.
     */
    GDPR
}
