package com.up.ads.strings;

/**
 * The decoder of the hidden string tables. The tables stay hidden: this decodes nothing and
 * nothing calls the tables.
 */
class StringDecoder {
    /**
     * This returns null for every table and key. Callers must cope with null.
     */
    static String decode(int[] table, int key) {
        return null;
    }
}
