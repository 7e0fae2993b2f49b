/*
 * Stand-in for ironSource's SDK data constants (obfuscated TsbnF): the ad type TsbnF_2 that its
 * callbacks name, and the log modes YxSVj, whose rgDjg() gives the mode's number.
 */
package com.ironsource.sdk.data;

public class TsbnF {
    /** The ad type a callback concerns. */
    public static class TsbnF_2 {
    }

    /** Log modes; MODE_0 is logging off. */
    public enum YxSVj {
        MODE_0(0);

        private final int value;

        YxSVj(int value) {
            this.value = value;
        }

        public int rgDjg() {
            return value;
        }
    }
}
