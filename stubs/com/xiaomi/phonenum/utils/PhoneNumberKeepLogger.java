// Stand-in for the phone-number SDK's logger (com.xiaomi.phonenum.utils): Android's log.
package com.xiaomi.phonenum.utils;

import android.util.Log;

public class PhoneNumberKeepLogger {
    public static void logi(String tag, String message) {
        Log.i(tag, message);
    }

    public static void loge(String tag, String message) {
        Log.e(tag, message);
    }

    public static void loge(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
