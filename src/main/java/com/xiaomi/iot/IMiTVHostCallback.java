/*
 * Carries a single Bundle from the TV's host service back to the app over Binder. Stub is the
 * receiving side: onTransact unpacks the Bundle and calls onSuccess or onFailure on the
 * implementation, while Proxy is the sending side and packs the Bundle into a Parcel. Both methods
 * share one wire format, an interface token, a presence flag and then the Bundle, so only the
 * transaction code tells success from failure.
 */
package com.xiaomi.iot;

/**
 * Callback of the TV's host service (IMiTVHostService.getDeviceId), in the form AIDL generates:
 * the result or the error comes back as a Bundle.
 */
public interface IMiTVHostCallback extends android.os.IInterface {
    public abstract static class Stub extends android.os.Binder implements com.xiaomi.iot.IMiTVHostCallback {
        private static final java.lang.String DESCRIPTOR = "com.xiaomi.iot.IMiTVHostCallback";

        /**
         * Both processes must use the same codes; they follow the declaration order, onSuccess
         * first and onFailure second.
         */
        static final int TRANSACTION_onSuccess = android.os.IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_onFailure = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object itself when the binder lives in this process, so calls skip
         * parceling; otherwise the remote binder is wrapped in a Proxy. A null binder gives null.
         */
        public static com.xiaomi.iot.IMiTVHostCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.xiaomi.iot.IMiTVHostCallback))) {
                return ((com.xiaomi.iot.IMiTVHostCallback) iin);
            }
            return new com.xiaomi.iot.IMiTVHostCallback.Stub.Proxy(obj);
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
                case TRANSACTION_onSuccess:
                case TRANSACTION_onFailure: {
                    // Rejects a Parcel written for another interface; the int read next is 1 when
                    // a Bundle follows and 0 for a null Bundle, matching what Proxy.call writes.
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    if (code == TRANSACTION_onSuccess) {
                        this.onSuccess(_arg0);
                    } else {
                        this.onFailure(_arg0);
                    }
                    // Writes the empty exception header that the sender's readException expects.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.xiaomi.iot.IMiTVHostCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(android.os.Bundle result) throws android.os.RemoteException {
                call(TRANSACTION_onSuccess, result);
            }

            @Override
            public void onFailure(android.os.Bundle result) throws android.os.RemoteException {
                call(TRANSACTION_onFailure, result);
            }

            /**
             * Flag 0 makes the transact synchronous, so the caller waits until the receiver's
             * onTransact has returned, and readException rethrows a failure reported by the other
             * side. Both Parcels come from a pool and are recycled in finally even when transact
             * throws.
             */
            private void call(int code, android.os.Bundle result) throws android.os.RemoteException {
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
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void onSuccess(android.os.Bundle result) throws android.os.RemoteException;

    public void onFailure(android.os.Bundle result) throws android.os.RemoteException;
}
