/*
 * Answer to get: the stored value, or the key with 8001 or 8002.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwStorageGetCallBack {
    String onSuccess(String key, String value);

    String onError(String key, int errorCode);
}
