/*
 * Defines a Binder callback that reports a connection outcome across processes: success or failure
 * with a byte array payload, or a disconnect. Stub is the receiving end, and asInterface returns
 * the local Stub when the binder lives in the same process and otherwise wraps it in Proxy. Proxy
 * writes the interface token and the payload into a Parcel and sends it one-way. Stub.onTransact
 * checks the token, reads the payload in the same order and calls the matching method. Both sides
 * must agree on the transaction codes and the write order.
 */
package com.xiaomi.mi_connect_service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConnectionCallback extends IInterface {

    abstract class Stub extends Binder implements IConnectionCallback {

        /**
         * Proxy writes this token first into every outgoing Parcel, and enforceInterface checks it
         * on receipt. attachInterface registers it so that queryLocalInterface can find this
         * object.
         */
        private static final String DESCRIPTOR = "com.xiaomi.mi_connect_service.IConnectionCallback";

        /**
         * Codes 1 to 3 name the method on the wire. A sender and a receiver that disagree on a
         * value end up dispatching to the wrong method.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onDisconnected = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IConnectionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IConnectionCallback) {
                return (IConnectionCallback) iin;
            }
            return new IConnectionCallback.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query about which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDisconnected: {
                    // Throws a SecurityException for a parcel whose token is not this descriptor,
                    // before any payload is read.
                    data.enforceInterface(DESCRIPTOR);
                    onDisconnected();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray returns null when the sender wrote a null array, so
                    // onFailure and onSuccess can receive null.
                    onFailure(data.createByteArray());
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess(data.createByteArray());
                    return true;
                }
            }
            // Codes not listed here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IConnectionCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void onDisconnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY returns without waiting for the receiver. No reply Parcel is
                    // needed, and exceptions thrown by the remote callback do not come back here.
                    mRemote.transact(TRANSACTION_onDisconnected, data, null, FLAG_ONEWAY);
                } finally {
                    // The Parcel is recycled in finally so the pooled object is returned even if
                    // transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onFailure(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    mRemote.transact(TRANSACTION_onFailure, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    mRemote.transact(TRANSACTION_onSuccess, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so callers comparing binders see the
                // same object the Stub side exposes.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    void onDisconnected() throws RemoteException;

    void onFailure(byte[] bytes) throws RemoteException;

    void onSuccess(byte[] bytes) throws RemoteException;
}
