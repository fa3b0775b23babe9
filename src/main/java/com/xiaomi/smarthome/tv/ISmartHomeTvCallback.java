/*
 * Defines a Binder callback with two methods, onSuccess and onFailure, each taking one optional
 * Bundle. Stub is the receiving side: onTransact checks the interface token, unmarshals the bundle
 * and dispatches to the implementation by transaction code. Proxy is the calling side: it writes
 * the token, a 1 or 0 presence flag and the bundle, then makes a blocking transact and rethrows
 * any remote exception. asInterface picks the local object within one process or wraps a remote
 * binder in a Proxy. Default is an empty implementation that can be installed as the fallback for
 * failed transactions.
 */
package com.xiaomi.smarthome.tv;

public interface ISmartHomeTvCallback extends android.os.IInterface {
    public abstract static class Stub extends android.os.Binder implements com.xiaomi.smarthome.tv.ISmartHomeTvCallback {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
         * so both ends must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.xiaomi.smarthome.tv.ISmartHomeTvCallback";

        /**
         * Transaction codes must match on both ends; a code outside these falls through to
         * Binder.onTransact.
         */
        static final int TRANSACTION_onFailure = 2;

        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a new Proxy.
         */
        public static com.xiaomi.smarthome.tv.ISmartHomeTvCallback asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.xiaomi.smarthome.tv.ISmartHomeTvCallback))) {
                return ((com.xiaomi.smarthome.tv.ISmartHomeTvCallback) iin);
            }
            return new com.xiaomi.smarthome.tv.ISmartHomeTvCallback.Stub.Proxy(obj);
        }

        public static com.xiaomi.smarthome.tv.ISmartHomeTvCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Can succeed only once: any call after a default is installed throws, even with null,
         * while a null first call returns false and leaves none set.
         */
        public static boolean setDefaultImpl(
                com.xiaomi.smarthome.tv.ISmartHomeTvCallback impl) {
            if (com.xiaomi.smarthome.tv.ISmartHomeTvCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                com.xiaomi.smarthome.tv.ISmartHomeTvCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers descriptor queries so a caller can learn which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    // Presence flag from Proxy: 0 means the caller passed null, so no bundle
                    // follows in the parcel.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSuccess(_arg0);
                    // Writes a no-error header so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onFailure(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.xiaomi.smarthome.tv.ISmartHomeTvCallback {
            /**
             * Shared by all proxies; used only when transact returns false.
             */
            public static com.xiaomi.smarthome.tv.ISmartHomeTvCallback sDefaultImpl;

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onFailure(android.os.Bundle result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag lets the receiver tell a null bundle apart from a present one.
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes the call synchronous, so this thread waits for the remote
                    // onFailure to return; on a false result with a default installed, the default
                    // handles the call locally and the reply is not read.
                    boolean _status = mRemote.transact(TRANSACTION_onFailure, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onFailure(result);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess(android.os.Bundle result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSuccess(result);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void onFailure(android.os.Bundle result) throws android.os.RemoteException;

    public void onSuccess(android.os.Bundle result) throws android.os.RemoteException;

    /**
     * No-op implementation with no binder, suitable as the default passed to setDefaultImpl.
     */
    class Default implements com.xiaomi.smarthome.tv.ISmartHomeTvCallback {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void onFailure(android.os.Bundle result) throws android.os.RemoteException {
        }

        @Override
        public void onSuccess(android.os.Bundle result) throws android.os.RemoteException {
        }
    }
}
