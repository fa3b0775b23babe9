/*
 * Runs work on a given Handler's thread, or on the main thread through one shared Handler.
 */
package com.xiaomi.smarthome.library.common.util;

import android.os.Handler;
import android.os.Looper;

public class CommonUtil {
    /**
     * getMainLooper is available from any thread, so this Handler can be built at class load.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs r at once when already on handler's thread, otherwise posts it there.
     */
    public static void runOnThread(Handler handler, Runnable r) {
        // A thread without a Looper gets null here, which never matches, so its work is posted. On
        // the target thread itself, r finishes before this method returns.
        if (Looper.myLooper() == handler.getLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public static void runMainThread(Runnable r) {
        runOnThread(sMainHandler, r);
    }
}
