/*
 * A callback for BLE results that can cross processes. In another process, asInterface gives a
 * Proxy: its onResponse writes the token, the code, a presence flag and the Bundle, then blocks on
 * transact until the reply. The Stub on the receiving side reads these fields in the same order
 * and calls its own onResponse. In the same process, asInterface returns the Stub itself, so calls
 * skip parceling entirely.
 */
package com.xiaomi.smarthome.core.server.bluetooth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a BLE operation: a result code (0 success) and an optional Bundle.
 */
public interface IBleResponse extends IInterface {

    abstract class Stub extends Binder implements IBleResponse {
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.core.server.bluetooth.IBleResponse";
        /**
         * Equal to IBinder.FIRST_CALL_TRANSACTION; Proxy and Stub must use the same value.
         */
        static final int TRANSACTION_onResponse = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBleResponse asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface finds the Stub only when the binder lives in this process,
            // because the Stub's constructor registered it with attachInterface.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBleResponse) {
                return (IBleResponse) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION lets a caller ask for the descriptor without sending a token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_onResponse) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The flag decides whether a Bundle follows: 0 means null and anything else reads one,
            // matching the Proxy's 1 or 0.
            onResponse(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IBleResponse {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResponse(int code, Bundle data) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeInt(code);
                    if (data != null) {
                        in.writeInt(1);
                        data.writeToParcel(in, 0);
                    } else {
                        in.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onResponse, in, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact throws.
                    reply.recycle();
                    in.recycle();
                }
            }
        }
    }

    void onResponse(int code, Bundle data) throws RemoteException;
}
