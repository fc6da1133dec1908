/*
 * One paid order, kept by TwOfflineSDK until consumed and written by Gson.
 */
package com.qualatec.twOfflineSdk.bean;

public class CheckOrderResult {
    public String payCode;
    public String orderNumber;
}
