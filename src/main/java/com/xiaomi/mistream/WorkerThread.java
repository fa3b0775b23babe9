/*
 * A named HandlerThread, with optional priority, whose looper runs queued background work.
 */
package com.xiaomi.mistream;

import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {
    public WorkerThread(String name) {
        super(name);
    }

    public WorkerThread(String name, int priority) {
        super(name, priority);
    }
}
