/*
 * Stand-in for ironSource's user segment (IronSourceSegment): rgDjg(int) sets the user's age.
 */
package com.ironsource.mediationsdk;

public class IronSourceSegment {
    int age = -1;

    public void rgDjg(int age) {
        this.age = age;
    }
}
