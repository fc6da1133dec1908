/*
 * Called by PermissionManager once the storage permission is known to be granted.
 */
package com.qualatec.twOfflineSdk.callback;

public interface CheckPermissionCallback {
    void checkFinished();
}
