/*
 * Static helpers for the SDK: Gson parsing, a lookup of param tags in an XML file under assets,
 * random ids, application meta-data, a private key-value store and a network check. getData and
 * saveData both go through prefs, so they share the one preferences file named by PREFS_NAME.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import com.google.gson.Gson;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.UUID;

public class Tools {
    private static final String PREFS_NAME = "twOfflineSdk";

    public static <T> T ToObject(String json, Class<T> cls) {
        // A fresh Gson is made per call; malformed JSON throws an unchecked Gson exception that is
        // not caught here.
        return new Gson().fromJson(json, cls);
    }

    /** The value of {@code <param name="paramName" value=".."/>} in an assets XML file, or null. */
    public static String getValueFromAssetsByParamName(Context ctx, String fileName, String paramName) {
        InputStream in = null;
        try {
            in = ctx.getAssets().open(fileName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks the events in document order and returns on the first matching param tag, so a
            // later duplicate name is never read. Example: <param name="ch" value="7"/> with
            // paramName "ch" gives "7", and the same tag without a value attribute gives null.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "param".equals(parser.getName())
                        && paramName.equals(parser.getAttributeValue(null, "name"))) {
                    return parser.getAttributeValue(null, "value");
                }
            }
        } catch (Exception e) {
            // A missing file or malformed XML is logged and ends as null, the same answer as a
            // name that is not found.
            LogUtils.w("read " + fileName + " failed:" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    public static String genarateUUID() {
        return UUID.randomUUID().toString();
    }

    /** A string meta-data entry of the application, or null. */
    public static String getMetaData(String key, Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; a non-string value such as
            // a number also reads as null through Bundle.getString.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getData(String key, Context ctx) {
        return prefs(ctx).getString(key, null);
    }

    public static void saveData(String key, String value, Context ctx) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following getData already sees the value.
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static boolean haveInternet(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
