/*
 * Lets callers cancel an asynchronous operation through one handle type, whether a local Handle, a
 * remote IServerHandle or an OkHttp Call backs it. The target is held weakly, so cancel does
 * nothing once it has been collected. AsyncHandleWrap starts empty, adopts another handle's
 * reference through wrap and remembers whether cancel was requested. ExecuteAsyncHandle defers
 * starting the operation until execute runs its Callable, then adopts the returned handle's
 * reference.
 */
package com.xiaomi.smarthome.frame;

import android.os.RemoteException;

import com.xiaomi.smarthome.core.server.IServerHandle;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import okhttp3.Call;

public class AsyncHandle<H> {

    protected WeakReference<H> mHandle;

    public AsyncHandle(H handle) {
        mHandle = new WeakReference<>(handle);
    }

    public void cancel() {
        if (mHandle == null) {
            return;
        }

        H handle = mHandle.get();
        if (handle == null) {
            return;
        }

        if (handle instanceof Handle) {
            ((Handle) handle).cancel();
        } else if (handle instanceof IServerHandle) {
            try {
                ((IServerHandle) handle).cancel();
            } catch (RemoteException e) {
            }
        } else if (handle instanceof Call) {
            ((Call) handle).cancel();
        }
    }

    public interface Handle {
        void cancel();
    }

    public static class AsyncHandleWrap extends AsyncHandle {
        private boolean mCancel;

        @Override
        public void cancel() {
            // The flag is set even when the wrapped reference is empty or collected, so isCancel
            // still reports the request.
            mCancel = true;
            super.cancel();
        }

        public AsyncHandleWrap() {
            super(null);
        }

        public boolean isCancel() {
            return mCancel;
        }

        public void wrap(AsyncHandle handle) {
            if (handle == null) {
                return;
            }
            mHandle = handle.mHandle;
        }
    }

    public static class ExecuteAsyncHandle extends AsyncHandle {
        Callable<AsyncHandle> execute;

        public ExecuteAsyncHandle(Callable<AsyncHandle> execute) {
            super(null);
            this.execute = execute;
        }

        @Override
        public void cancel() {
            // Clearing the callable makes a later execute return without starting the operation.
            execute = null;
            super.cancel();
        }

        public void execute() throws Exception {
            if (execute == null) {
                return;
            }

            AsyncHandle handle = execute.call();
            // Cleared after a successful call, so execute starts the operation at most once.
            execute = null;
            if (handle != null) {
                this.mHandle = handle.mHandle;
            }
        }
    }
}
