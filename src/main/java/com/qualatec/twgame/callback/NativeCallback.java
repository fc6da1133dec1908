/*
 * Called once per request, also when no ad is available.
 */
package com.qualatec.twgame.callback;

/** Answer of a native ad request: a NativeData as JSON. */
public interface NativeCallback {
    void resultData(String data);
}
