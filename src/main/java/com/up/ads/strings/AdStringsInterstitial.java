/*
 * Supplies ten package-private text values for interstitial ads, each produced by passing a fixed
 * int array and a separate int argument to StringDecoder.decode and returning its result
 * unchanged. The getters share no state and need no call order. Each call builds a new array and
 * runs the decode again, with no caching.
 */
package com.up.ads.strings;

class AdStringsInterstitial {
    static String getInterstitialStringA() {
        // The arrays differ in length (one to ten elements), so their lengths follow the decoded
        // outputs and are not fixed. Changing any element or the trailing int alters the returned
        // text.
        return StringDecoder.decode(new int[]{91817812, 98869945, 99167763, 14091101}, 280);
    }

    static String getInterstitialStringB() {
        return StringDecoder.decode(new int[]{50225495, 67251111, 61186702, 48317770, 5225580, 18095570, 89445605}, 258);
    }

    static String getInterstitialStringC() {
        return StringDecoder.decode(new int[]{93205590}, 537);
    }

    static String getInterstitialStringD() {
        return StringDecoder.decode(new int[]{4508864, 45359999, 13815495}, 570);
    }

    static String getInterstitialStringE() {
        return StringDecoder.decode(new int[]{67989900, 41145485, 41512232, 61945505}, 594);
    }

    static String getInterstitialStringF() {
        return StringDecoder.decode(new int[]{67434408, 58213303, 59712202, 24891100}, 21);
    }

    static String getInterstitialStringG() {
        return StringDecoder.decode(new int[]{28413327, 76918920, 43667721}, 235);
    }

    static String getInterstitialStringH() {
        return StringDecoder.decode(new int[]{54933285, 77589855, 99409603, 61403204, 49188624, 49828760, 62557511, 50046462, 85724284}, 443);
    }

    static String getInterstitialStringI() {
        return StringDecoder.decode(new int[]{86796672, 21832194, 50216630, 21939900}, 200);
    }

    static String getInterstitialStringJ() {
        return StringDecoder.decode(new int[]{97493285, 22339855, 17895335, 96388544, 65073234, 35301095, 29991073, 11357539, 42753213, 28753150}, 211);
    }
}
