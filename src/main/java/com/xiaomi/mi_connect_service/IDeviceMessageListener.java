/*
 * Defines a one-way Binder callback that delivers a single DpsCallbackData message, possibly null,
 * from one process to another. asInterface returns the local Stub when the binder is in the same
 * process and a Proxy otherwise. Proxy writes an int marker for whether a message is present
 * before the object's own parceled fields. Stub.onTransact reads that marker to decide whether to
 * rebuild the object through its CREATOR or pass null.
 */
package com.xiaomi.mi_connect_service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceMessageListener extends IInterface {

    int OK = 0;
    int ERROR = -1;

    abstract class Stub extends Binder implements IDeviceMessageListener {

        private static final String DESCRIPTOR = "com.xiaomi.mi_connect_service.IDeviceMessageListener";

        /**
         * This is the only method code, and Proxy and onTransact must use the same value.
         */
        static final int TRANSACTION_onMessage = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR );
        }

        public static IDeviceMessageListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDeviceMessageListener) {
                return (IDeviceMessageListener) iin;
            }
            return new IDeviceMessageListener.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    DpsCallbackData message;
                    // A zero marker means the sender passed null, so CREATOR is not called and no
                    // object fields are read.
                    if (data.readInt() != 0) {
                        message = DpsCallbackData.CREATOR.createFromParcel(data);
                    } else {
                        message = null;
                    }
                    onMessage(message);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDeviceMessageListener {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public void onMessage(DpsCallbackData message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 marker must come before the fields so the receiver knows whether
                    // any follow. writeToParcel is given flags 0.
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Sent one-way, so the call returns without waiting for onMessage to run on
                    // the other side, and no reply is read.
                    mRemote.transact(TRANSACTION_onMessage, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder so the Proxy can be passed on or compared by its
             * underlying binder.
             */
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    void onMessage(DpsCallbackData message) throws RemoteException;
}
