/*
 * Runs one worker loop on its own thread: doInitial, then repeated doRepeatWork rounds while the
 * volatile flag holds, then doRelease, all on the worker thread. start raises the flag before the
 * thread exists, and stopThreadAsyn lowers it and interrupts.
 */
package com.xiaomi.smarthome.fastvideo;

import app.av.AvLog;

/**
 * A worker thread: doInitial once, doRepeatWork while running, doRelease at the end.
 * stopThreadAsyn asks it to stop without waiting.
 */
public abstract class WorkThread extends Thread {
    protected volatile boolean mIsRunning;

    public WorkThread(String name) {
        super(name);
    }

    protected abstract void doInitial();

    protected abstract void doRelease();

    protected abstract int doRepeatWork() throws InterruptedException;

    @Override
    public synchronized void start() {
        // Set before super.start so that the new thread's first loop check already sees true.
        mIsRunning = true;
        super.start();
    }

    @Override
    public void run() {
        doInitial();
        try {
            while (mIsRunning) {
                doRepeatWork();
            }
        } catch (InterruptedException e) {
            AvLog.debug(getName(), "interrupted");
        }
        doRelease();
    }

    public void stopThreadAsyn() {
        // Clearing the flag ends the loop after the current round, and the interrupt wakes a
        // blocked round so that its InterruptedException ends the loop too; doRelease runs in both
        // cases.
        mIsRunning = false;
        interrupt();
    }
}
