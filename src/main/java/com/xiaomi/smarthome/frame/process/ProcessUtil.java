package com.xiaomi.smarthome.frame.process;

import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * Which process of the app the code runs in.
 */
public class ProcessUtil {

    public static String getCurrentProcessName(Context context) {
        return Application.getProcessName();
    }

    /** The main process carries the package's own name. */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    public static boolean isIsolateProcess(Context context) {
        return Process.isIsolated();
    }
}
