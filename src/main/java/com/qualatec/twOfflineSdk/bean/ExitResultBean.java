/*
 * Answer to exit sent by CallbackManager; the code is 5000 or 5001.
 */
package com.qualatec.twOfflineSdk.bean;

public class ExitResultBean {
    public int code;
}
