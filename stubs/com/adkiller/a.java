// Stand-in for an outside intent filter: a(intent) says whether an intent must not be started,
// i.e. an ACTION_VIEW to an http, https or market address.
package com.adkiller;

import android.content.Intent;
import android.net.Uri;

public class a {
    public static boolean a(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }
        Uri data = intent.getData();
        if (data == null || data.getScheme() == null) {
            return false;
        }
        String scheme = data.getScheme().toLowerCase();
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("market");
    }
}
