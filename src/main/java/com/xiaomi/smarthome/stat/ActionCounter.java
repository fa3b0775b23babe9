/*
 * Pairs a construction-time session stamp with a thread-safe counter; successive getOrder calls
 * return 1, 2, 3.
 */
package com.xiaomi.smarthome.stat;

import java.util.concurrent.atomic.AtomicInteger;

public class ActionCounter {
    private long session = System.currentTimeMillis();
    private AtomicInteger order = new AtomicInteger(0);

    public int getOrder() {
        return order.incrementAndGet();
    }

    public long getSession() {
        return session;
    }
}
