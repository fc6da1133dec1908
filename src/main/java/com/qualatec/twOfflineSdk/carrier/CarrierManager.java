/*
 * Maps the SIM's operator code to a CarrierType by prefix; TwOfflineSDK uses the type's name as
 * payType in pay results.
 */
package com.qualatec.twOfflineSdk.carrier;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The carrier of the SIM, from its operator code (MCC + MNC). */
public class CarrierManager {

    public enum CarrierType {
        CM, CU, CT, NONE
    }

    public static CarrierType getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null operator code gives NONE, and an empty code
        // matches no prefix, so it also gives NONE.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return CarrierType.NONE;
        }
        // These are prefix tests, so any longer code that begins with a listed value still matches
        // it.
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
            return CarrierType.CM;
        } else if (operator.startsWith("46001")) {
            return CarrierType.CU;
        } else if (operator.startsWith("46003")) {
            return CarrierType.CT;
        }
        return CarrierType.NONE;
    }
}
