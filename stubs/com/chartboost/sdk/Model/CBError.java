/*
 * Stand-in for the Chartboost SDK's CBError: holds the reasons a cache request fails.
 */
package com.chartboost.sdk.Model;

public class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        NOT_STARTED,
        NO_LOCATION
    }
}
