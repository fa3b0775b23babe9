/*
 * Background work that doubles as a binder IServerHandle: execute() posts run() to the global
 * worker handler, and a remote cancel() is routed to the subclass's onCancel().
 */
package com.lanvirel.provider.internal.common.network;

import android.os.RemoteException;

import com.xiaomi.smarthome.core.server.IServerHandle;
import com.xiaomi.smarthome.library.util.GlobalHandlerManager;

public abstract class CoreAsyncTask extends IServerHandle.Stub implements Runnable {
    @Override
    public final void cancel() throws RemoteException {
        onCancel();
    }

    public abstract void onCancel();
    public void execute(){
        GlobalHandlerManager.getInstance().getGlobalWorkerHandler().post(this);
    }
}
