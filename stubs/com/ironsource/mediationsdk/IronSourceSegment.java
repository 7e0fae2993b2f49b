/*
 * Stand-in for ironSource's user segment (IronSourceSegment): the same segment as CAwCK, its
 * obfuscated name.
 */
package com.ironsource.mediationsdk;

public class IronSourceSegment extends CAwCK {
}
