package com.xiaomi.velvavio.tinyapp.base;

/**
 * A thread with a queue: the JS thread and the native-module thread of a tiny app run their work
 * through one each.
 */
public interface MessageQueueThread {

    /**
     * Queues the runnable; returns false if the thread has already quit.
     */
    boolean runOnQueue(Runnable runnable);

    /**
     * Quits the thread and waits for it to end (unless called on that thread itself).
     */
    void quitSynchronous();
}
