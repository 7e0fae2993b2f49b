/*
 * Stand-in for ironSource's network callback holder (obfuscated DJJwk): its nested rgDjg is told
 * of a failed request by a message.
 */
package com.ironsource.mediationsdk;

public class DJJwk {
    public interface rgDjg {
        void rgDjg(String message);
    }
}
