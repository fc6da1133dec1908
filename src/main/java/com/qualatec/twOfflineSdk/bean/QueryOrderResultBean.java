/*
 * Answer to queryOrder; the code is a local failure code or the carrier's answer.
 */
package com.qualatec.twOfflineSdk.bean;

public class QueryOrderResultBean {
    public int code;
}
