/*
 * Stand-in for the Google Mobile Ads SDK's AdMobAdapter: the key under which a request's extras
 * bundle is added. The callers only name its class.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
