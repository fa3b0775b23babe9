/*
 * Runnable whose run calls catchRun, hands any Throwable to ExtsKt.getString and returns normally.
 */
package com.xiaomi.smarthome.utils;

public abstract class CatchRunnable implements Runnable{

    @Override
    public void run() {
        try {
            catchRun();
        } catch (Throwable e) {
            ExtsKt.getString(e);
        }
    }

    public abstract void catchRun() throws Throwable;
}
