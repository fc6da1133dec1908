/*
 * Helpers for SDK dialogs and app identity: the orientation check picks which of two layouts
 * setSDKDialogScreen inflates, and getSignature fingerprints the app's signing certificate.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import java.security.MessageDigest;

public class DeviceUtil {

    public static boolean isLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Inflates the landscape or the portrait layout of an SDK dialog. */
    public static View setSDKDialogScreen(boolean isLand, LayoutInflater inflater, int portLayoutId, int landLayoutId) {
        // Inflated with no parent, so the caller decides where the view goes.
        return inflater.inflate(isLand ? landLayoutId : portLayoutId, null);
    }

    /** Lowercase hex MD5 of the app's first signing certificate, "" when there is none. */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so that %02x prints two digits, so -1
                // becomes ff; a 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown package or a missing MD5 algorithm, gives "" just
            // like the no-signature case.
            LogUtils.w("getSignature:" + e.getMessage());
            return "";
        }
    }
}
