/*
 * Stand-in for Vungle's play settings (com.vungle.warren.AdConfig), given to playAd.
 */
package com.vungle.warren;

public class AdConfig {
}
