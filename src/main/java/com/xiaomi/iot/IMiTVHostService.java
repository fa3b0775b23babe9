/*
 * Lets the app ask the TV's host service two things across processes. getSupportApiLevel answers
 * in the reply Parcel, while getDeviceId only hands over an IMiTVHostCallback binder, and the
 * device id comes back through that callback. Stub decodes incoming calls and dispatches them to
 * the service implementation, while Proxy encodes the app's calls for the remote binder. Codes,
 * token and argument order must agree on both sides.
 */
package com.xiaomi.iot;

/**
 * Binder contract of the TV's host service (com.xiaomi.miplay/com.xiaomi.iot.MiTVHostService), in
 * the form AIDL generates: the API level it supports and the TV's IoT device id, answered through
 * IMiTVHostCallback.
 */
public interface IMiTVHostService extends android.os.IInterface {
    public abstract static class Stub extends android.os.Binder implements com.xiaomi.iot.IMiTVHostService {
        private static final java.lang.String DESCRIPTOR = "com.xiaomi.iot.IMiTVHostService";

        static final int TRANSACTION_getSupportApiLevel = android.os.IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_getDeviceId = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process binders come back as the implementation itself; remote ones are wrapped in
         * a Proxy, and null stays null.
         */
        public static com.xiaomi.iot.IMiTVHostService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.xiaomi.iot.IMiTVHostService))) {
                return ((com.xiaomi.iot.IMiTVHostService) iin);
            }
            return new com.xiaomi.iot.IMiTVHostService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getSupportApiLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reply carries the exception header first and then the int, which is the
                    // order Proxy.getSupportApiLevel reads them in.
                    int _result = this.getSupportApiLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback binder is wrapped with IMiTVHostCallback.Stub.asInterface, so
                    // the service gets a Proxy it can call back into the app with; a null binder
                    // reaches getDeviceId as null.
                    com.xiaomi.iot.IMiTVHostCallback _arg0 =
                            com.xiaomi.iot.IMiTVHostCallback.Stub.asInterface(data.readStrongBinder());
                    this.getDeviceId(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.xiaomi.iot.IMiTVHostService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getSupportApiLevel() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The interface token lets the receiving Stub's enforceInterface reject a
                    // mismatched Parcel; readException rethrows a remote failure before the int is
                    // read.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSupportApiLevel, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getDeviceId(com.xiaomi.iot.IMiTVHostCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder is sent. The call returns once the service's
                    // onTransact has returned, which by itself does not mean the callback has
                    // already run.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_getDeviceId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public int getSupportApiLevel() throws android.os.RemoteException;

    public void getDeviceId(com.xiaomi.iot.IMiTVHostCallback callback) throws android.os.RemoteException;
}
