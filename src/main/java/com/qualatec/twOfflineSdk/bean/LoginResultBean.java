/*
 * Answer to login; userId is the device id and is left null when the code is 3001.
 */
package com.qualatec.twOfflineSdk.bean;

public class LoginResultBean {
    public int code;
    public String userId;
}
