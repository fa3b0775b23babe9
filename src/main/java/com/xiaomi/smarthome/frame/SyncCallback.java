/*
 * Lets a blocking caller receive the outcome directly instead of through onSuccess or onFailure.
 * In lock mode the overriding send methods record success, result or error under mSyncLock and
 * then notifyAll; without lock mode they use the handler delivery of AsyncCallback.
 * setUseSyncLockMode must be called before the answer is sent, or that answer takes the handler
 * path.
 */
package com.xiaomi.smarthome.frame;

/**
 * Callback for a caller that blocks until the answer comes. After setUseSyncLockMode() the
 * send*Message methods store the outcome and wake the thread waiting on getSyncLock(), which then
 * reads isSuccess() / getResult() / getError() itself.
 */
public abstract class SyncCallback<R, E extends Error> extends AsyncCallback<R, E> {
    private final Object mSyncLock = new Object();
    /**
     * Volatile because it is set on the caller's thread and read on whichever thread sends the
     * answer.
     */
    private volatile boolean mUseSyncLock;
    private boolean mSuccess;
    private R mResult;
    private E mError;

    public void setUseSyncLockMode() {
        mUseSyncLock = true;
    }

    public Object getSyncLock() {
        return mSyncLock;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public R getResult() {
        return mResult;
    }

    public E getError() {
        return mError;
    }

    @Override
    public void sendSuccessMessage(R result) {
        if (!mUseSyncLock) {
            super.sendSuccessMessage(result);
            return;
        }
        synchronized (mSyncLock) {
            mSuccess = true;
            mResult = result;
            mSyncLock.notifyAll();
        }
    }

    @Override
    public void sendFailureMessage(E error) {
        if (!mUseSyncLock) {
            super.sendFailureMessage(error);
            return;
        }
        synchronized (mSyncLock) {
            mSuccess = false;
            mError = error;
            mSyncLock.notifyAll();
        }
    }
}
