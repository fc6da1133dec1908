/*
 * Answer to redeemCode: the product on success, or 7001, 7002 or 7003 with a message.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwRedeemCallback {
    String onSuccess(String code, String product);

    String onError(int errorCode, String errorMsg);
}
