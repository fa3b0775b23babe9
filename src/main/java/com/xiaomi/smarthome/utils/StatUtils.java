/*
 * Small helpers for network status, whole-stream reading and plugin naming. The helpers share no
 * state apart from the buffer size that readAll uses through pipeAll.
 */
package com.xiaomi.smarthome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StatUtils {
    private static int BUFFER_SIZE = 4096;

    public static boolean isNetActiveAndAvailable() {
        try {
            // Any exception yields false; true requires an active network that also reports itself
            // available.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) VelvaVioEnvironment.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isAvailable()) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    private static void pipeAll(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            // Copies in chunks of up to BUFFER_SIZE bytes until read returns -1; a zero-byte read
            // writes nothing and loops again.
            int read = inputStream.read(buffer, 0, BUFFER_SIZE);
            if (read >= 0) {
                outputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Buffers the whole stream in memory and leaves the stream open.
     */
    public static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        pipeAll(inputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static final String getDeveloperName(long firstId, long secondId) {
        // For 12 and 34 this gives plugin.12.34.
        return "plugin." + firstId + "." + secondId;
    }
}
