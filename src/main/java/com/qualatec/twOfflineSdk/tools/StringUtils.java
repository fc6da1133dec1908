/*
 * Blank test: null, "" and "   " all give false, and " a" gives true.
 */
package com.qualatec.twOfflineSdk.tools;

public class StringUtils {

    /** True when s holds something besides white space. */
    public static boolean isStrValid(String s) {
        return s != null && s.trim().length() > 0;
    }
}
