/*
 * Static wrappers send every message to logcat under TAG, so all of the library's output can be
 * filtered with one tag.
 */
package com.xiaomi.smarthome.library.bluetooth.utils;

import android.util.Log;

/**
 * Logcat output of the Bluetooth library under one tag.
 */
public class BluetoothLog {
    private static final String TAG = "miot-bluetooth";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(Throwable e) {
        // The whole stack trace, causes included, goes out as one error-level message.
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
