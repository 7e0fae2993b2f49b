/*
 * Stand-in for AdColony's user metadata (com.adcolony.sdk.AdColonyUserMetadata): the user's age.
 */
package com.adcolony.sdk;

public class AdColonyUserMetadata {
    private int age;

    public void setUserAge(int age) {
        this.age = age;
    }
}
