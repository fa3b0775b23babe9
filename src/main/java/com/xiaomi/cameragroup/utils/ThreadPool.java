/*
 * Hands each task straight to ThreadPoolManager.executeTask without wrapping it, so threading and
 * ordering are whatever that shared pool provides.
 */
package com.xiaomi.cameragroup.utils;

import com.xiaomi.smarthome.library.common.threadpool.ThreadPoolManager;

/**
 * Background work of the camera tiles (PIN retry bookkeeping), run on the app's shared task pool.
 */
public class ThreadPool {
    public static void execute(Runnable task) {
        ThreadPoolManager.executeTask(task);
    }
}
