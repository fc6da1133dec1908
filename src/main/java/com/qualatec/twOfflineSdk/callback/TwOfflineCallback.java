/*
 * Single callback shape for every TwOfflineSDK call that is answered with a code and JSON.
 */
package com.qualatec.twOfflineSdk.callback;

/** Answers an SDK call: code is the result code that the JSON result carries. */
public interface TwOfflineCallback {
    void onResponse(int code, String result);
}
