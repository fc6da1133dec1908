/*
 * Reports the certification result; isYoung is true for anyone under 18 full years.
 */
package com.qualatec.twOfflineSdk.callback;

public interface CertificationCallback {
    void verifyFinished(boolean isVerified, boolean isYoung);
}
