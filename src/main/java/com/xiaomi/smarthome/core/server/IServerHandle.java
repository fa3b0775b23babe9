/*
 * A single-call Binder interface. The Stub answers FIRST_CALL_TRANSACTION by checking the caller's
 * interface token, running cancel in the process that owns the request, and writing an empty
 * reply. Any other code goes to Binder's default handling.
 */
package com.xiaomi.smarthome.core.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder handle of a request running in the core, so a client process can cancel it.
 */
public interface IServerHandle extends IInterface {

    void cancel() throws RemoteException;

    public abstract class Stub extends Binder implements IServerHandle {
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.core.server.IServerHandle";
        /**
         * A caller must send this code and write DESCRIPTOR as the interface token, otherwise
         * enforceInterface throws a SecurityException.
         */
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_cancel) {
                data.enforceInterface(DESCRIPTOR);
                cancel();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
