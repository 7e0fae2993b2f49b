/*
 * Supplies ten package-private text values for reward video ads. Each getter hands a fixed int
 * array and a separate int argument to StringDecoder.decode and returns the result. Nothing is
 * cached or shared between calls, so every call decodes again and any order of calls works.
 */
package com.up.ads.strings;

class AdStringsRewardVideo {
    static String getRewardStringA() {
        // Both the array contents and the second argument feed the decode, so editing either
        // changes what callers receive. Array lengths range from two elements up to eighteen.
        return StringDecoder.decode(new int[]{90331102, 32881114, 10646606, 64313303}, 408);
    }

    static String getRewardStringB() {
        return StringDecoder.decode(new int[]{72174476, 2761105, 466612, 58843315}, 519);
    }

    static String getRewardStringC() {
        return StringDecoder.decode(new int[]{53774448, 19834456, 84272210, 4426594, 35879909}, 252);
    }

    static String getRewardStringD() {
        return StringDecoder.decode(new int[]{88611105, 29736690, 28835475, 51767798, 55326606, 70235485, 86559900, 39175605}, 244);
    }

    static String getRewardStringE() {
        return StringDecoder.decode(new int[]{4756672, 2425475}, 535);
    }

    static String getRewardStringF() {
        return StringDecoder.decode(new int[]{71615475, 52207546, 48182138, 92221087, 51327665, 64638624, 60279756, 33262190, 92679630, 24432158, 38361085, 97051078, 36628544, 34509855, 45916390, 37101068, 60382146, 4269612}, 69);
    }

    static String getRewardStringG() {
        return StringDecoder.decode(new int[]{60568816, 57062190}, 550);
    }

    static String getRewardStringH() {
        return StringDecoder.decode(new int[]{72616582, 92131100, 97452190, 10417812, 45728888, 23321, 58766606, 1606660}, 114);
    }

    static String getRewardStringI() {
        return StringDecoder.decode(new int[]{88133294, 6568840, 74496600, 56096570, 71574424, 66948920, 27275555, 38624440}, 446);
    }

    static String getRewardStringJ() {
        return StringDecoder.decode(new int[]{10496588, 34028840, 36836600, 3066570, 4998936, 22609990, 12155525, 64384444, 8314440}, 433);
    }
}
