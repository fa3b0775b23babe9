/*
 * Three process-wide executors are created when the class loads, and callers pick one by the kind
 * of work.
 */
package com.xiaomi.smarthome.library.common.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pools: a fixed one for short work, cached ones for blocking file and HTTP work.
 */
public class ThreadPoolManager {
    /**
     * The pool has at least two threads, otherwise one per core: 8 cores give 8 threads and a
     * single core gives 2. Extra tasks wait in the pool's unbounded queue.
     */
    private static final ExecutorService sTaskPool =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    /**
     * A cached pool starts a new thread whenever none is idle, so blocking work does not wait for
     * a slot, but the thread count has no cap.
     */
    private static final ExecutorService sIoPool = Executors.newCachedThreadPool();
    private static final ExecutorService sHttpPool = Executors.newCachedThreadPool();

    public static void executeTask(Runnable task) {
        sTaskPool.execute(task);
    }

    public static void executeIoTask(Runnable task) {
        sIoPool.execute(task);
    }

    public static ExecutorService getHttpThreadPool() {
        return sHttpPool;
    }
}
