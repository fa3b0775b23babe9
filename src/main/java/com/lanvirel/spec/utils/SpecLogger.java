/*
 * Formats a message and then logs it at debug or error level; a format whose placeholders don't
 * match args throws from String.format.
 */
package com.lanvirel.spec.utils;

import android.util.Log;

/**
 * Log lines of the BLE spec protocol, formatted with String.format.
 */
public class SpecLogger {

    public static void log(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
