/*
 * Answer to init; the code is 4000 on success and 4001 otherwise.
 */
package com.qualatec.twOfflineSdk.bean;

public class InitResultBean {
    public int code;
}
