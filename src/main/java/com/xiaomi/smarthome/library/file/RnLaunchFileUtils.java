/*
 * Stores an on/off flag for launch performance tracing in private SharedPreferences, defaulting to
 * off when never set, and returns the location of the trace export file under the app's external
 * files directory.
 */
package com.xiaomi.smarthome.library.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class RnLaunchFileUtils {
    private static final String SP_NAME_OF_PERF_TRACE_CONFIG = "rn-plugin-perf-trace-config";

    private static final String KEY_CONFIG_ENABLE_LAUNCH_PERF_TRACE = "enable-launch-perf-trace";

    private static final String EXPORT_FILE_NAME_OF_RN_LAUNCH_PERF_TRACE = "rn-plugin-launch-perf-tracer-";
    private static final String SP_NAME_OF_RN_LAUNCH_PERF_TRACE = "rn-plugin-launch-perf-tracer.json";

    public static boolean isPerfTraceEnable(Context context) {
        return context.getSharedPreferences(SP_NAME_OF_PERF_TRACE_CONFIG, Context.MODE_PRIVATE)
                .getBoolean(KEY_CONFIG_ENABLE_LAUNCH_PERF_TRACE, false);
    }

    public static void setPerfTraceEnabled(Context context, boolean isEnabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME_OF_PERF_TRACE_CONFIG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_CONFIG_ENABLE_LAUNCH_PERF_TRACE, isEnabled);
        // apply writes to disk asynchronously, but the new value is visible to isPerfTraceEnable
        // right away in this process.
        editor.apply();
    }

    public static File exportRecords(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and the File then
        // holds only the bare file name; the file itself is not created here.
        final File dir = context.getExternalFilesDir("launchRecord");
        return new File(dir, SP_NAME_OF_RN_LAUNCH_PERF_TRACE);
    }
}
