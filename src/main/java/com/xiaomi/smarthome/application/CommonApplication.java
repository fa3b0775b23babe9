/*
 * Lazily creates and hands out process-wide shared objects: a Handler on the main looper, a
 * Handler on one background worker thread, and a single AppStateNotifier. The app Context is taken
 * from SmartHomeClient.
 */
package com.xiaomi.smarthome.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.AppStateNotifier;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.library.common.util.MessageHandlerThread;

public class CommonApplication {
    private static Handler sGlobalHandler;
    private static MessageHandlerThread sGlobalWorkerThread;
    private static Handler sGlobalWorkerHandler;
    private static AppStateNotifier sNotifier;

    public static synchronized Handler getGlobalHandler() {
        if (sGlobalHandler == null) {
            sGlobalHandler = new Handler(Looper.getMainLooper());
        }
        return sGlobalHandler;
    }

    public static synchronized Handler getGlobalWorkerHandler() {
        // The worker thread is started before getLooper is called, and both fields are set inside
        // the same synchronized method, so later callers always get the handler bound to that one
        // thread.
        if (sGlobalWorkerThread == null) {
            sGlobalWorkerThread = new MessageHandlerThread("GlobalWorker");
            sGlobalWorkerThread.start();
            sGlobalWorkerHandler = new Handler(sGlobalWorkerThread.getLooper());
        }
        return sGlobalWorkerHandler;
    }

    public static AppStateNotifier getStateNotifier() {
        if (sNotifier == null) {
            sNotifier = new AppStateNotifier();
        }
        return sNotifier;
    }

    public static Context getAppContext() {
        return SmartHomeClient.getAppContext();
    }
}
