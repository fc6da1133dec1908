/*
 * Immutable pay point that QualatecPayConfig looks up by pay code and that is passed to the proxy;
 * each value is null when its attribute was missing from the file.
 */
package com.qualatec.twOfflineSdk.bean;

/** One pay point of the settings file: the carrier's fee code and the price in yuan. */
public class PayWay {
    private final String feeCode;
    private final String realPrice;

    public PayWay(String feeCode, String realPrice) {
        this.feeCode = feeCode;
        this.realPrice = realPrice;
    }

    public String getFeeCode() {
        return feeCode;
    }

    public String getRealPrice() {
        return realPrice;
    }
}
