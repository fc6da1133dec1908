/*
 * Ensures the storage write permission before an SDK step continues. checkAndRequestPermissions
 * calls back at once when the permission is granted; otherwise it remembers the callback and asks
 * the system. The activity's result must then be forwarded through
 * TwOfflineSDK.onRequestPermissionsResult to finish. Only one request is pending at a time, and a
 * new request replaces the stored callback.
 */
package com.qualatec.twOfflineSdk.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;

/** The SDK needs storage; everything else is asked for by the app itself. */
public class PermissionManager {
    /** PermisionActivity handles results of this request code (100). */
    public static final int REQUEST_CODE = 100;
    private static final String NECESSARY = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static CheckPermissionCallback pendingCallback;

    public static boolean hasNecessaryPMSGranted(Context context) {
        // Uses the runtime permission check of Context, which exists from API 23.
        return context.checkSelfPermission(NECESSARY) == PackageManager.PERMISSION_GRANTED;
    }

    /** checkFinished at once when storage is granted, else asks for it; a granted result then finishes the check. */
    public static void checkAndRequestPermissions(Activity activity, CheckPermissionCallback callback) {
        if (hasNecessaryPMSGranted(activity)) {
            callback.checkFinished();
            return;
        }
        pendingCallback = callback;
        activity.requestPermissions(new String[]{NECESSARY}, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or with nothing pending, are ignored.
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (NECESSARY.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                CheckPermissionCallback callback = pendingCallback;
                // Cleared before the call so the callback runs only once, and a request made from
                // inside it can register again.
                pendingCallback = null;
                callback.checkFinished();
                return;
            }
        }
        // On denial the callback stays stored but is not called; a later request replaces it.
        LogUtils.w("storage permission denied");
    }
}
