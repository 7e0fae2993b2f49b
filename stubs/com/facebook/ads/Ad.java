/*
 * Stand-in for Facebook Audience Network's Ad: the ad an AdListener event is about.
 */
package com.facebook.ads;

public interface Ad {
}
