// Stand-in for an outside save restorer: copies the assets folder "saves/" into the app's files
// folder once per install.
package com.savegame;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SavesRestoring {
    private static final String TAG = "SavesRestoring";
    private static final String ASSET_DIR = "saves";

    public static void DoSmth(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("saves_restoring", 0);
        if (prefs.getBoolean("restored", false)) {
            return;
        }
        AssetManager assets = activity.getAssets();
        try {
            String[] names = assets.list(ASSET_DIR);
            if (names != null) {
                for (String name : names) {
                    copy(assets, ASSET_DIR + "/" + name, new File(activity.getFilesDir(), name));
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "restoring saves failed: " + e);
        }
        prefs.edit().putBoolean("restored", true).apply();
    }

    // A path that lists children is a folder; any other is a file.
    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        InputStream in = assets.open(path);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
