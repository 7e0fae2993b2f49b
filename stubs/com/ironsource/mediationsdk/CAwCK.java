/*
 * Stand-in for ironSource's user segment under its obfuscated name (CAwCK): rgDjg(int) sets the
 * user's age.
 */
package com.ironsource.mediationsdk;

public class CAwCK {
    int age = -1;

    public void rgDjg(int age) {
        this.age = age;
    }
}
