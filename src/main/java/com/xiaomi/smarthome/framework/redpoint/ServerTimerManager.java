/*
 * Estimates the offset between the cloud's clock and the device clock from a single plain GET
 * request.
 */
package com.xiaomi.smarthome.framework.redpoint;

import android.util.Log;
import android.util.Pair;

import com.xiaomi.smarthome.core.network.api.HostUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The cloud's clock against this device's.
 */
public class ServerTimerManager {
    private static final String TAG = "ServerTimerManager";
    /**
     * Applies to both connecting and reading, so one call can block for roughly 20 s in total.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Asks the cloud API's host and reads its clock from the answer's Date header. Blocks; returns
     * (server time minus local time in ms, true), or (0, false) when the cloud can't be reached.
     */
    public static Pair<Long, Boolean> getServerTimeSync() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(HostUtil.buildHost() + "/app").openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            long sentAt = System.currentTimeMillis();
            // Called only to send the request and wait for the reply. An error status still
            // carries a Date header, so the status code itself is ignored.
            connection.getResponseCode();
            long serverTime = connection.getDate();
            // getDate returns 0 when the response has no Date header.
            if (serverTime == 0) {
                return new Pair<>(0L, false);
            }
            // Local time is taken as the midpoint of send and receive, which halves the round-trip
            // error. Sent at 1000 and received at 1400 with a server date of 5000 gives an offset
            // of 5000 - 1200 = 3800 ms. The Date header has one-second resolution, so the offset
            // is accurate only to about a second.
            long localTime = (sentAt + System.currentTimeMillis()) / 2;
            return new Pair<>(serverTime - localTime, true);
        } catch (IOException e) {
            Log.e(TAG, "getServerTimeSync", e);
            return new Pair<>(0L, false);
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return and the IOException case.
                connection.disconnect();
            }
        }
    }
}
