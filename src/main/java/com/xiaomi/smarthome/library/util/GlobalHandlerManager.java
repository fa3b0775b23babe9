/*
 * Lazily creates one process-wide pair of handlers, one posting to the main thread's looper and
 * one posting to a started background MessageHandlerThread, so callers share a single worker
 * thread. getInstance uses double-checked locking on a volatile field, so the thread is created
 * and started only once.
 */
package com.xiaomi.smarthome.library.util;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.library.common.util.MessageHandlerThread;

public class GlobalHandlerManager {

    private Handler mHandler;
    private Handler mWorkHandler;
    private static volatile GlobalHandlerManager sInstance;

    private GlobalHandlerManager() {
        mHandler = new Handler(Looper.getMainLooper());
        MessageHandlerThread workerThread = new MessageHandlerThread("GlobalHandlerManager");
        workerThread.start();
        mWorkHandler = new Handler(workerThread.getLooper());
    }

    public static GlobalHandlerManager getInstance() {
        if (sInstance == null) {
            synchronized (GlobalHandlerManager.class) {
                if (sInstance == null) {
                    sInstance = new GlobalHandlerManager();
                }
            }
        }
        return sInstance;
    }

    public Handler getGlobalHandler() {
        return mHandler;
    }

    public Handler getGlobalWorkerHandler() {
        return mWorkHandler;
    }
}
