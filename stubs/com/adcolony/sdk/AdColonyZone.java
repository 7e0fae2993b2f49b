/*
 * Stand-in for AdColony's zone (com.adcolony.sdk.AdColonyZone), handed to onRequestNotFilled.
 */
package com.adcolony.sdk;

public class AdColonyZone {
}
