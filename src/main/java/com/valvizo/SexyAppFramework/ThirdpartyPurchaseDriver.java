/*
 * Stores the native pointer it is given and answers device-identity queries for callers. The
 * constants give the billing result codes 0 through 3. GetIMSI returns the same constant on every
 * device, while GetSimSerialNumber asks the platform's TelephonyManager.
 */
package com.valvizo.SexyAppFramework;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ThirdpartyPurchaseDriver {

    /**
     * Only 0 means success; the other codes tell failure, cancellation by the user and an existing
     * purchase apart.
     */
    public static final int BILLING_RESULT_SUCCESS = 0;
    public static final int BILLING_RESULT_FAILED = 1;//购买失败
	public static final int BILLING_RESULT_CANCELED = 2;//用户取消购买
	public static final int BILLING_RESULT_ALREADY_PAID = 3;  //用户已经订购
	
	public long mNativeDriverPtr;
    
    public ThirdpartyPurchaseDriver(long nativeDriverPtr) {
        mNativeDriverPtr = nativeDriverPtr;
        
    }
    
	public String GetIMSI() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) SexyAppFrameworkActivity.instance().getSystemService(Context.TELEPHONY_SERVICE);
		// Fixed value instead of the device's subscriber id
		String imsi = "460001234567890";
		return imsi;
	}
	
	public String GetSimSerialNumber() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) SexyAppFrameworkActivity.instance().getSystemService(Context.TELEPHONY_SERVICE);
		// The value is returned as is, including null when the platform reports no serial number.
		String simSerialNumber = mTelephonyMgr.getSimSerialNumber();
		return simSerialNumber;
	}
}
