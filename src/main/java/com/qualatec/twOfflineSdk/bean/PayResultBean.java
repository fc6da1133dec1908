/*
 * Answer to pay and order, filled by TwOfflineSDK for local failures and by CallbackManager for
 * carrier results.
 */
package com.qualatec.twOfflineSdk.bean;

public class PayResultBean {
    public int code;
    public String msg;
    public String orderId;
    public String payType;
}
