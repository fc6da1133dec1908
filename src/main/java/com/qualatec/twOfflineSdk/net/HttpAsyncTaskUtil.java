/*
 * Runs a blocking HTTP GET on a new thread for each request and returns the body to the callback
 * through the main looper, so the callback may touch UI. Every failure, whether a network error, a
 * timeout or a non-200 status, becomes a null body.
 */
package com.qualatec.twOfflineSdk.net;

import android.os.Handler;
import android.os.Looper;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpAsyncTaskUtil {

    /** GETs url on a worker thread and hands the body, or null on any failure, to cb on the main thread. */
    public static void doRequest(final int timeoutSeconds, final String url, final HttpTaskCallback cb) {
        // Bound to the main looper, not to the calling thread's looper, so doRequest works
        // whichever thread calls it.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = get(timeoutSeconds, url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.responseData(body);
                    }
                });
            }
        }).start();
    }

    private static String get(int timeoutSeconds, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The same limit applies to connecting and to each read, so 10 gives 10000 ms for
            // each; 0 means no timeout in HttpURLConnection.
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            // Only status 200 counts as success; every other status gives null after logging.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.w("http " + conn.getResponseCode() + " for " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4 KB chunks until the end of the stream, then decodes as UTF-8 whatever
            // charset the server declares.
            for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.w("http request failed:" + e.getMessage());
            return null;
        } finally {
            // Runs on success, on failure and on the early return, so the connection is released
            // in every case.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
