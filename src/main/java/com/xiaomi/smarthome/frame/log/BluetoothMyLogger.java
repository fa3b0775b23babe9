/*
 * Sends Bluetooth log messages of every level to one writer under the fixed tag "core-bluetooth".
 * Also offers a helper that encodes text for logs in release builds and leaves it readable in
 * other builds.
 */
package com.xiaomi.smarthome.frame.log;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.server.internal.bluetooth.BluetoothService;
import com.xiaomi.smarthome.library.bluetooth.BluetoothContextManager;
import com.xiaomi.smarthome.library.crypto.Base64Coder;

import java.io.UnsupportedEncodingException;

public class BluetoothMyLogger {
    public static void i(String msg) {
        log(msg);
    }

    public static void v(String msg) {
        log(msg);
    }

    public static void d(String msg) {
        log(msg);
    }


    public static void w(String msg) {
        log(msg);
    }

    public static void e(String msg) {
        log(msg);
    }

    /**
     * Every level method comes here, so the severity is not passed on to the writer.
     */
    private static void log(String detail) {
        BluetoothService.getBleCoreProvider().writeLogOnAll("core-bluetooth", detail);
    }


    /**
     * Null or empty input returns "". In a non-release build the input comes back unchanged. In a
     * release build its UTF-8 bytes are Base64-encoded with option flags 24. If encoding fails,
     * the stack trace is printed and "" is returned.
     */
    public static String getBase64(String data) {
        if (TextUtils.isEmpty(data)) return "";

        if (!BluetoothContextManager.isReleaseBuild()) {
            return data;
        }

        try {
            return Base64Coder.encodeBytes(data.getBytes("UTF-8"), 24);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

}
