/*
 * Checks the ID number and name entered for real-name certification. isValid relies on
 * getBirthDate, which CertificationUtil also uses to compute age.
 */
package com.qualatec.twOfflineSdk.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Checks of the real-name certification input. */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    /** 18 characters: 17 digits holding a real, past birth date at 6..13, then the ISO 7064 MOD 11-2 check character. */
    public static boolean isValid(String id) {
        // The shape is checked first: 17 digits, then a digit or an X in either case. The birth
        // date and checksum are tested only after this.
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (getBirthDate(id) == null) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits; sum % 11 indexes CHECK_CHARS, so a remainder of
            // 0 requires 1 and a remainder of 2 requires X.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
    }

    /** 2 to 15 Chinese characters; a middle dot may join two parts. */
    public static boolean verifyName(String name) {
        // The lookahead caps the total length, dot included: two Chinese characters pass, one
        // fails, and a dot at either end fails.
        return name != null && name.matches("(?=.{2,15}$)[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    /** The birth date in an ID number, or null when it is no date or lies in the future. */
    static Date getBirthDate(String id) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects values such as month 13 instead of rolling them into the
        // next year.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            return birth.after(new Date()) ? null : birth;
        } catch (ParseException e) {
            return null;
        }
    }
}
