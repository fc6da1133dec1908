/*
 * Receives the outcome of HttpAsyncTaskUtil.doRequest, always on the main thread.
 */
package com.qualatec.twOfflineSdk.callback;

/** The response body, or null when the request failed. */
public interface HttpTaskCallback {
    void responseData(String returnObject);
}
