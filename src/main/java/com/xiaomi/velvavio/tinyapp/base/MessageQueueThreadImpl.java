/*
 * startNewBackgroundThread starts a thread that prepares a looper, blocks the caller on a latch
 * until that looper exists, then wraps the looper in a Handler. runOnQueue posts work until
 * quitSynchronous sets the finished flag, quits the looper and joins the thread.
 */
package com.xiaomi.velvavio.tinyapp.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * A {@link MessageQueueThread} on its own looper thread.
 */
public class MessageQueueThreadImpl implements MessageQueueThread {
    private final String mName;
    private final Thread mThread;
    private final Handler mHandler;
    /**
     * volatile so that a quit made on one thread stops runOnQueue on other threads.
     */
    private volatile boolean mIsFinished = false;

    private MessageQueueThreadImpl(String name, Thread thread, Looper looper) {
        mName = name;
        mThread = thread;
        mHandler = new Handler(looper);
    }

    /**
     * Starts a looper thread of the given name; a stack size of 0 is the platform's default.
     */
    public static MessageQueueThreadImpl startNewBackgroundThread(final String name, long stackSize) {
        // A one-slot array lets the new thread hand its looper back, because the anonymous
        // Runnable can only capture final locals.
        final Looper[] looper = new Looper[1];
        final CountDownLatch started = new CountDownLatch(1);
        Thread thread = new Thread(null, new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                looper[0] = Looper.myLooper();
                started.countDown();
                Looper.loop();
            }
        }, "mqt_" + name, stackSize);
        thread.start();
        try {
            // Waiting here guarantees looper[0] is set before the constructor reads it. The latch
            // also makes that write visible to this thread.
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while starting " + name, e);
        }
        return new MessageQueueThreadImpl(name, thread, looper[0]);
    }

    @Override
    public boolean runOnQueue(Runnable runnable) {
        if (mIsFinished) {
            return false;
        }
        // Handler.post returns false once the looper has quit, which covers posts that race with
        // quitSynchronous.
        return mHandler.post(runnable);
    }

    @Override
    public void quitSynchronous() {
        mIsFinished = true;
        mHandler.getLooper().quit();
        // On the looper thread itself, join would wait for its own end forever, so that case only
        // quits.
        if (Thread.currentThread() != mThread) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new RuntimeException("Interrupted while quitting " + mName, e);
            }
        }
    }
}
