// Stand-in for the OneTrack analytics SDK's logger: Android's log.
package com.xiaomi.onetrack.util;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
