/*
 * Binder interface with no methods. Service code extends Stub, and clients obtain an
 * IDeviceConnection from a raw IBinder via Stub.asInterface; the stub replies to nothing but the
 * descriptor query.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the device-connection service (DeviceConnectionImpl): no operations yet.
 */
public interface IDeviceConnection extends IInterface {

    /** Binder stub, as AIDL generates it for an interface without methods. */
    public abstract static class Stub extends Binder implements IDeviceConnection {
        private static final String DESCRIPTOR = "com.lanvirel.api.IDeviceConnection";

        public Stub() {
            // Attaching under DESCRIPTOR lets a same-process queryLocalInterface hand back this
            // very object.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceConnection asInterface(IBinder obj) {
            // Returns null for a null binder, the local stub when the binder lives in this
            // process, and otherwise a Proxy around the remote binder.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDeviceConnection ? (IDeviceConnection) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor; any other code goes to
            // Binder's default onTransact.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDeviceConnection {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The proxy keeps the remote binder, and asBinder hands it out unchanged for
                // passing on or death linking.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
