/*
 * Answer to checkOrder: the code, plus the paid orders keyed by payment time when the code is
 * 6000.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.Map;

public class CheckOrderResultBean {
    public int code;
    public Map<String, CheckOrderResult> checkOrderMap;
}
