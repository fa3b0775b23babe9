/*
 * Holds a native peer built from the host context's display metrics and asset path. It also owns
 * two background message-queue threads, named "js-thread" and "native-module", and a single-thread
 * executor for draw callbacks. triggerOnRenderThread queues notifyTaskReady on that executor.
 * destroy stops the queues and the executor, then releases the native peer, so it has to be the
 * last call. onPause and onResume only set a flag and log.
 */
package com.xiaomi.velvavio.tinyapp.render;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.facebook.jni.HybridData;
import com.facebook.jni.annotations.DoNotStrip;
import com.xiaomi.mijia.tinyapp.TinyContext;
import com.xiaomi.velvavio.tinyapp.base.MessageQueueThread;
import com.xiaomi.velvavio.tinyapp.base.MessageQueueThreadImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class PlatformContext {
    @DoNotStrip
    private final HybridData mHybridData;
    private TinyContext mContext;
    private final MessageQueueThread mJSThreadQueue;
    private final MessageQueueThread mModuleThreadQueue;
    private final String TAG = "PlatformContext";
    /**
     * Because there is one worker thread, queued notifyTaskReady calls run one at a time in
     * submission order.
     */
    private ExecutorService mDrawCallbackThread = Executors.newSingleThreadExecutor();
    private boolean drawLoopActive = false;
    private boolean isPaused = false;

    public PlatformContext( TinyContext context) {
        mContext = context;
        // Both queue threads start before initHybrid runs, so they already exist when the native
        // peer is created.
        mJSThreadQueue = MessageQueueThreadImpl.startNewBackgroundThread("js-thread", 0);
        mModuleThreadQueue = MessageQueueThreadImpl.startNewBackgroundThread("native-module", 0);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Density, scaled density and pixel size are read once here; later display changes are not
        // passed on by this class.
        mHybridData = initHybrid(dm.density, dm.scaledDensity, dm.widthPixels, dm.heightPixels, mContext.getAssetPath());
    }

    /**
     * Both queues and the draw callback thread are stopped and joined before the native peer is released.
     */
    public void destroy() {
        mModuleThreadQueue.quitSynchronous();
        mJSThreadQueue.quitSynchronous();
        // shutdownNow discards queued tasks and interrupts a running one, so pending
        // notifyTaskReady calls never run.
        mDrawCallbackThread.shutdownNow();
        try {
            // A Long.MAX_VALUE millisecond timeout waits in practice until the current task has
            // returned.
            mDrawCallbackThread.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; resetNative below still runs.
            Thread.currentThread().interrupt();
        }
        // Runs only after the draw thread that calls notifyTaskReady has finished.
        mHybridData.resetNative();
    }

    void onPause() {
        Log.i(TAG, "Paused");
        isPaused = true;
    }

    void onResume() {
        isPaused = false;
        Log.i(TAG, "Resume");
    }

    private native HybridData initHybrid(float density, float scaledDensity, int widthPixels, int heightPixels, String assetPath);

    private native void notifyTaskReady();

    private native void notifyDrawLoop();

    public Object getAssetManager() {
        return mContext.getAssets();
    }

    public String getCacheDir() {
        return mContext.getCacheDir().getAbsolutePath();
    }

    public MessageQueueThread getJsThread() {
        return mJSThreadQueue;
    }

    public MessageQueueThread getModuleThreadQueue() {
        return mModuleThreadQueue;
    }

    public void raise(String s) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void triggerOnRenderThread() {
        try {
            // Returns at once; notifyTaskReady runs later on the draw callback thread, not on the
            // caller's thread.
            mDrawCallbackThread.execute(new Runnable() {
                @Override
                public void run() {
                    notifyTaskReady();
                }
            });
        } catch (RejectedExecutionException e) {
            // Thrown once destroy has shut the executor down; the task is dropped and only a
            // warning is logged.
            Log.w(TAG, "Draw callback thread already stopped");
        }
    }
}
