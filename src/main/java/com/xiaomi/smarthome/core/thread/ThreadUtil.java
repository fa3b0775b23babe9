/*
 * Central source of shared threads: two fixed-size pools that log tasks running past a per-pool
 * limit, a one-thread scheduler, a background worker reached through a Handler, and a main-thread
 * Handler for posting and removing callbacks. All of them are static and created when the class
 * loads, except the worker Handler, which getWorkHandler builds on first use.
 */
package com.xiaomi.smarthome.core.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.library.common.util.MessageHandlerThread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtil {
    private static final String TAG = "ThreadUtil";

    /**
     * Two threads per core plus one, e.g. 4 cores give 9 threads; the count is fixed when the
     * class loads.
     */
    private static final int COMPUTATION_THREADS = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static final int IO_THREADS = 4;

    /**
     * Tasks on this pool that run longer than 10,000 ms get an info log; the computation pool uses
     * 5,000 ms.
     */
    private static final ExecutorService IO_TRACING_THREAD_POOL = new TracingThreadPool(IO_THREADS,
            TimeUnit.SECONDS.toMillis(10));
    private static final ExecutorService COMPUTATION_TRACING_THREAD_POOL = new TracingThreadPool(COMPUTATION_THREADS,
            TimeUnit.SECONDS.toMillis(5));

    private static final String THREAD_NAME = "smarthome-scheduled-executor-service";
    /**
     * Names threads with a counter suffix starting at 1, e.g. the first is
     * "smarthome-scheduled-executor-service1", and runs them at priority 3, two below normal.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private AtomicInteger counter = new AtomicInteger(0);

        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, THREAD_NAME + counter.incrementAndGet());
            t.setPriority(Thread.NORM_PRIORITY - 2);
            return t;
        }
    };
    /**
     * Core size 1, so scheduled tasks run one at a time in order of their due time.
     */
    private static final ScheduledExecutorService SCHEDULED_EXECUTOR_SERVICE = new ScheduledThreadPoolExecutor(1,
            THREAD_FACTORY);

    private final static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final MessageHandlerThread sGlobalWorkerThread = new MessageHandlerThread("GlobalWorker",
            Process.THREAD_PRIORITY_BACKGROUND);
    private static Handler sGlobalWorkerHandler = null;

    /**
     * Synchronized so the worker thread is started only once even when first calls race; later
     * calls return the same Handler, whose messages run on that background-priority thread.
     */
    public static synchronized Handler getWorkHandler() {
        if (sGlobalWorkerHandler == null) {
            sGlobalWorkerThread.start();
            sGlobalWorkerHandler = new Handler(sGlobalWorkerThread.getLooper());
        }
        return sGlobalWorkerHandler;
    }

    /**
     * 计算型任务，线程池大小为核心数的两倍加一
     */
    public static ExecutorService getComputationThreadPool() {
        return COMPUTATION_TRACING_THREAD_POOL;
    }
    /**
     * 网络回调请统一使用该线程池
     */
    public static ExecutorService getIoThreadPool() {
        return IO_TRACING_THREAD_POOL;
    }

    public static ScheduledExecutorService getScheduledExecutorService() {
        return SCHEDULED_EXECUTOR_SERVICE;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * True on any thread other than the main one, the exact inverse of isMainThread.
     */
    public static boolean isThread() {
        return Looper.getMainLooper() != Looper.myLooper();
    }


    public static void postDelayedInMainThread(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void postInMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void removeCallbackInMainThread(Runnable runnable) {
        // Does nothing for a null runnable.
        if (runnable != null) {
            MAIN_HANDLER.removeCallbacks(runnable);
        }
    }

    /**
     * Core and maximum size are both nThreads and the queue is unbounded, so the pool never grows
     * past nThreads and extra tasks wait in the queue instead of being rejected. Each task is
     * wrapped so its run time is measured with uptimeMillis.
     */
    private static class TracingThreadPool extends ThreadPoolExecutor {
        private long maxDurationForWarning;
        TracingThreadPool(int nThreads, long maxDurationForWarning) {
            super(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            this.maxDurationForWarning = maxDurationForWarning;
        }
        @Override
        public Future<?> submit(Runnable task) {
            return super.submit(wrapRunnable(task));
        }
        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            return super.submit(wrapRunnable(task), result);
        }
        @Override
        public <T> Future<T> submit(Callable<T> task) {
            return super.submit(wrapCallable(task));
        }
        /**
         * Wrapping here also covers tasks handed to execute directly, not only those going through
         * submit.
         */
        public void execute(Runnable command) {
            super.execute(wrapRunnable(command));
        }
        /**
         * The timing sits in finally, so a slow call is logged even when it throws; the exception
         * is logged and rethrown so the Future still reports it.
         */
        private <T> Callable<T> wrapCallable(final Callable<T> callable) {
            return new Callable<T>() {
                @Override
                public T call() throws Exception {
                    long time = SystemClock.uptimeMillis();
                    T t;
                    try {
                        t = callable.call();
                    } catch (Exception e) {
                        LogUtil.e(TAG, String.format("run Callable %s", e));
                        throw e;
                    } finally {
                        long delta = SystemClock.uptimeMillis() - time;
                        if (delta > maxDurationForWarning) {
                            LogUtil.i(TAG, String.format("task run time costs %s millis", delta));
                        }
                    }
                    return t;
                }
            };
        }
        /**
         * No try block here: if run throws, the duration check is skipped and the exception
         * reaches the pool unchanged.
         */
        private Runnable wrapRunnable(final Runnable runnable) {
            return new Runnable() {
                @Override
                public void run() {
                    long time = SystemClock.uptimeMillis();
                    runnable.run();
                    long delta = SystemClock.uptimeMillis() - time;
                    if (delta > maxDurationForWarning) {
                        LogUtil.i(TAG, String.format("task run time costs %s millis", delta));
                    }
                }
            };
        }
    }
}
