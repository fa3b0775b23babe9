/*
 * Static helpers that read the active network from ConnectivityManager: whether one is connected,
 * and whether it is a mobile link through the cmwap access point. When it is, getCMWapUrl points a
 * request at the system HTTP proxy instead of its own host. The downloaders also use isSDCardBusy
 * before writing, and DoneHandlerInputStream to close a body as soon as its end is read.
 */
package com.xiaomi.smarthome.core.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Connectivity checks and the helpers the downloaders use.
 */
public class NetworkUtils {

    /**
     * Returns null when the connectivity service is unavailable or no network is active. Both
     * callers treat null as no connection.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Always gives the same answer as isNetworkAvailable.
     */
    public static boolean hasNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    /** A mobile connection whose access point is the carrier's WAP gateway. */
    public static boolean isCmwap(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && "cmwap".equalsIgnoreCase(info.getExtraInfo());
    }

    /** The URL sent to the WAP gateway, the proxy the system reports; the real host goes in X-Online-Host. */
    public static String getCMWapUrl(URL url) {
        // Host and port come from the JVM's http.proxy properties; the port falls back to 80 when
        // unset.
        String gateway = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort", "80");
        StringBuilder sb = new StringBuilder(url.getProtocol()).append("://").append(gateway).append(':').append(port)
                .append(url.getPath());
        if (url.getQuery() != null) {
            sb.append('?').append(url.getQuery());
        }
        return sb.toString();
    }

    /** External storage is being shared or checked and can't be written. */
    public static boolean isSDCardBusy() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_SHARED.equals(state) || Environment.MEDIA_CHECKING.equals(state);
    }

    /**
     * Closes the stream once it has been read to its end, so a connection is let go as soon as the
     * body is consumed.
     */
    public static class DoneHandlerInputStream extends FilterInputStream {
        private boolean done;

        public DoneHandlerInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            // After the end has been seen, every later read returns -1 without touching the closed
            // stream.
            if (done) {
                return -1;
            }
            int n = super.read(buffer, offset, count);
            // FilterInputStream routes read(byte[]) through this method too. The single-byte read
            // does not come here, so it never closes the stream.
            if (n == -1) {
                done = true;
                close();
            }
            return n;
        }
    }
}
