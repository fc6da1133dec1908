/*
 * Thin wrapper so every SDK log line uses one tag and only the info and warning levels.
 */
package com.qualatec.twOfflineSdk.tools;

import android.util.Log;

/** The SDK's log lines, under one tag. */
public class LogUtils {
    private static final String TAG = "TwOfflineSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
