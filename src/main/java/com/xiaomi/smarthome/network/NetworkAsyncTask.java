/*
 * A Binder stub of IServerHandle that also runs as a pool task. execute queues its run on the
 * shared thread pool, and cancel forwards to the subclass's onCancel.
 */
package com.xiaomi.smarthome.network;

import android.os.RemoteException;

import com.xiaomi.smarthome.core.server.IServerHandle;
import com.xiaomi.smarthome.library.common.threadpool.ThreadPoolManager;

public abstract class NetworkAsyncTask extends IServerHandle.Stub implements Runnable {
    public void execute() {
        ThreadPoolManager.executeTask(this);
    }

    public final void cancel() throws RemoteException {
        onCancel();
    }

    public abstract void onCancel();
}
