/*
 * Delivers a success or failure outcome to onSuccess or onFailure on a chosen thread. The
 * constructor captures the creating thread's Looper, and every send method wraps its call in a
 * Runnable that deliver either runs at once or posts to that Looper.
 */
package com.xiaomi.smarthome.frame;

import android.os.Handler;
import android.os.Looper;

/**
 * Result callback. The send*Message methods may be called from any thread: they deliver on the
 * thread that created the callback when it has a Looper, otherwise on the calling thread.
 */
public abstract class AsyncCallback<R, E extends Error> {
    private final Handler mHandler;

    public AsyncCallback() {
        Looper looper = Looper.myLooper();
        mHandler = looper == null ? null : new Handler(looper);
    }

    public abstract void onSuccess(R result);

    public abstract void onFailure(E error);

    public void sendSuccessMessage(final R result) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    /**
     * A cached result is handed to onSuccess like a fresh one.
     */
    public void sendCacheMessage(R result) {
        sendSuccessMessage(result);
    }

    public void sendFailureMessage(final E error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onFailure(error);
            }
        });
    }

    private void deliver(Runnable runnable) {
        // Runs inline when there is no Looper or the sender is already on it. E.g. for a callback
        // created on the main thread, a send from a worker is posted and runs later, while a send
        // from the main thread finishes onSuccess before it returns.
        if (mHandler == null || mHandler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
