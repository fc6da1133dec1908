/*
 * Computes a person's age from the birth date that IDCardUtil takes from an ID number.
 * Certification state is stored as strings in the SDK's storage through Tools.
 * TwOfflineSDK.openCertification reads the verified flag and the stored number to decide whether
 * to answer at once or show the dialog.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

import java.util.Calendar;

/** Age from an ID number, and the certification state kept in the SDK's storage. */
public class CertificationUtil {
    private static final String KEY_VERIFIED = "verified";
    private static final String KEY_VERIFY_NUMBER = "verifyNumber";
    private static final String KEY_AGE = "age";

    /** Full years since the birth date in the ID number. */
    public static int getAgeByCertificateNo(String certificateNo) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(IDCardUtil.getBirthDate(certificateNo));
        Calendar now = Calendar.getInstance();
        // Starts from the difference in years; the check below lowers it when this year's birthday
        // is still ahead.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            // With a birthday one day after today, the result is the year difference minus one; on
            // the birthday itself it stays the full difference.
            age--;
        }
        return age;
    }

    public static boolean isYoung(String certificateNo) {
        // Under 18 full years counts as young; from the day of the 18th birthday on, it does not.
        return getAgeByCertificateNo(certificateNo) < 18;
    }

    public static void saveVerify(Context context, boolean verified) {
        Tools.saveData(KEY_VERIFIED, String.valueOf(verified), context);
    }

    public static boolean isVerify(Context context) {
        // Only a stored true counts, so nothing stored reads as unverified.
        return "true".equals(Tools.getData(KEY_VERIFIED, context));
    }

    public static void saveVerifyNumber(Context context, String certificateNo) {
        Tools.saveData(KEY_VERIFY_NUMBER, certificateNo, context);
    }

    public static String getVerifyNumber(Context context) {
        return Tools.getData(KEY_VERIFY_NUMBER, context);
    }

    public static void saveAge(Context context, int age) {
        Tools.saveData(KEY_AGE, String.valueOf(age), context);
    }
}
