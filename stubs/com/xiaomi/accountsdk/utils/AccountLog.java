// Stand-in for the account SDK's logger (com.xiaomi.accountsdk.utils): Android's log.
package com.xiaomi.accountsdk.utils;

import android.util.Log;

public class AccountLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
