/*
 * Stand-in for ironSource's SDK error object (obfuscated com.ironsource.sdk.data.rgDjg), handed to
 * an ad error callback.
 */
package com.ironsource.sdk.data;

public class rgDjg {
}
