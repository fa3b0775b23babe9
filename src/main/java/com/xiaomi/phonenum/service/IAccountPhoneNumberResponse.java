/*
 * Binder interface that carries a phone-number result or an error back across processes. Stub is
 * the receiving side: onTransact reads the transaction code and parcel and dispatches to the
 * subclass's onResult or onError. Proxy is the sending side: it writes the interface token and
 * arguments, then issues a one-way transact. When transact returns false, Proxy falls back to a
 * process-wide default implementation. asInterface returns the local object when there is one,
 * else a Proxy.
 */
package com.xiaomi.phonenum.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * This interface is used to communicate back the phone number fetched
 * from account service.
 */
public interface IAccountPhoneNumberResponse extends IInterface {
    /** Report phone number back */
    void onResult(Bundle result) throws RemoteException;

    /** Report error when trying to fetch phone number */
    void onError(int errorCode, String errorMessage) throws RemoteException;

    /**
     * Proxy and onTransact must use the same transaction codes. The descriptor is written as the
     * interface token and checked when the parcel is received.
     */
    public static abstract class Stub extends Binder implements IAccountPhoneNumberResponse {
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onError = 2;
        private static final String DESCRIPTOR = "com.xiaomi.phonenum.service.IAccountPhoneNumberResponse";
        public Stub() {
            // Registers this object as the local implementation, so queryLocalInterface on this
            // binder in the same process returns it and asInterface skips the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAccountPhoneNumberResponse asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IAccountPhoneNumberResponse)
                        ? (IAccountPhoneNumberResponse) iin : new IAccountPhoneNumberResponse.Stub.Proxy(obj);
            }
        }

        /**
         * Only the first non-null implementation is stored. Any later call, or a null argument,
         * returns false and leaves the field unchanged.
         */
        public static boolean setDefaultImpl(IAccountPhoneNumberResponse impl) {
            if(IAccountPhoneNumberResponse.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IAccountPhoneNumberResponse.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle _arg0;
            switch(code) {
                case TRANSACTION_onError:
                    // enforceInterface throws if the token differs from DESCRIPTOR, before any
                    // argument is read. The int and string are then read in the order
                    // Proxy.onError wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is a presence flag that matches the 1 or 0 written by
                    // Proxy.onResult. Non-zero means a Bundle follows; zero means onResult
                    // receives null.
                    _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onResult(_arg0);
                    return true;
                // A descriptor query is answered with DESCRIPTOR, and any other code goes to
                // Binder's default handling.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IAccountPhoneNumberResponse {
            public static IAccountPhoneNumberResponse sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void onError(int resId, String errorString) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resId);
                    _data.writeString(errorString);
                    // This is a one-way call with no reply parcel, so it does not wait for the
                    // receiver. The default implementation runs only when transact returns false
                    // and one is registered.
                    if(!mRemote.transact(TRANSACTION_onError, _data, null,
                            FLAG_ONEWAY) && getDefaultImpl() != null) {
                        getDefaultImpl().onError(resId, errorString);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if(result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if(!mRemote.transact(Stub.TRANSACTION_onResult, _data,
                            null, FLAG_ONEWAY) && getDefaultImpl() != null) {
                        getDefaultImpl().onResult(result);
                        return;
                    }
                } finally {
                    // The finally block recycles the data parcel on every path, including the
                    // early return and an exception thrown by transact.
                    _data.recycle();
                }

            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static IAccountPhoneNumberResponse getDefaultImpl() {
            return IAccountPhoneNumberResponse.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: both callbacks ignore their arguments, and asBinder returns null.
     */
    class Default implements IAccountPhoneNumberResponse {
        @Override
        public void onResult(Bundle result) throws RemoteException {
        }

        @Override
        public void onError(int resId, String errorString) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
