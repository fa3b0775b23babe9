/*
 * Wraps android.util.Log so that each level writes only when SmartHomeClient.isLogEnabled() is
 * true, and so that null or empty messages are skipped. Long messages are cut into consecutive
 * pieces of at most MAX_LOG_SIZE characters, each written as its own call, because logcat
 * truncates overly long entries. printStackTraceString appends the current call stack and sends
 * its pieces through d, which applies the same flag and split again.
 */
package com.xiaomi.smarthome.core.server.internal.util;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;

public class LogUtil {

    private static final int MAX_LOG_SIZE = 2000;

    public static void d(String tag, String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        if (SmartHomeClient.isLogEnabled()) {
            // Runs length / 2000 + 1 times: 4500 characters give pieces 0–2000, 2000–4000 and
            // 4000–4500, while exactly 4000 ends with an empty piece 4000–4000 that is still
            // passed to Log.d.
            for (int i = 0; i <= string.length() / MAX_LOG_SIZE; i++) {
                int start = i * MAX_LOG_SIZE;
                int end = (i + 1) * MAX_LOG_SIZE;
                end = end > string.length() ? string.length() : end;
                Log.d(tag, string.substring(start, end));
            }
        }
    }

    public static void e(String tag, String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        if (SmartHomeClient.isLogEnabled()) {
            for (int i = 0; i <= string.length() / MAX_LOG_SIZE; i++) {
                int start = i * MAX_LOG_SIZE;
                int end = (i + 1) * MAX_LOG_SIZE;
                end = end > string.length() ? string.length() : end;
                Log.e(tag, string.substring(start, end));
            }
        }
    }

    public static void i(String tag, String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        if (SmartHomeClient.isLogEnabled()) {
            for (int i = 0; i <= string.length() / MAX_LOG_SIZE; i++) {
                int start = i * MAX_LOG_SIZE;
                int end = (i + 1) * MAX_LOG_SIZE;
                end = end > string.length() ? string.length() : end;
                Log.i(tag, string.substring(start, end));
            }
        }
    }

    /**
     * Has no empty-input check; a null message is appended as "null". new Throwable() records the
     * stack at this call, so the output shows the caller's path, split the same way.
     */
    public static void printStackTraceString(String tag, String string) {
        if (SmartHomeClient.isLogEnabled()) {
            string = string + " " + Log.getStackTraceString(new Throwable());
            for (int i = 0; i <= string.length() / MAX_LOG_SIZE; i++) {
                int start = i * MAX_LOG_SIZE;
                int end = (i + 1) * MAX_LOG_SIZE;
                end = end > string.length() ? string.length() : end;
                d(tag, string.substring(start, end));
            }
        }
    }

    public static void v(String tag, String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        if (SmartHomeClient.isLogEnabled()) {
            for (int i = 0; i <= string.length() / MAX_LOG_SIZE; i++) {
                int start = i * MAX_LOG_SIZE;
                int end = (i + 1) * MAX_LOG_SIZE;
                end = end > string.length() ? string.length() : end;
                Log.v(tag, string.substring(start, end));
            }
        }
    }

    public static void w(String tag, String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        if (SmartHomeClient.isLogEnabled()) {
            for (int i = 0; i <= string.length() / MAX_LOG_SIZE; i++) {
                int start = i * MAX_LOG_SIZE;
                int end = (i + 1) * MAX_LOG_SIZE;
                end = end > string.length() ? string.length() : end;
                Log.w(tag, string.substring(start, end));
            }
        }
    }

}
