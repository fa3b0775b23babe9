/*
 * Lets the play side reach back into the client that called startPlay. The client implements Stub
 * and passes it in, and the service holds a Proxy through which it fetches the Surface to render
 * into and reports errors and the video size. getSurface is the one call that returns data: a
 * Surface parceled into the reply behind a presence marker. Every call is two-way, so the caller
 * waits until the client's method has returned.
 */
package com.xiaomi.smarthome.camera.panel.remote;

/**
 * Binder callback of a remote play, in the form AIDL generates: the client's Surface to draw on, the
 * play errors and the video size.
 */
public interface ICameraPlayCallback extends android.os.IInterface {
    public abstract static class Stub extends android.os.Binder implements com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback {
        private static final java.lang.String DESCRIPTOR = "com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback";

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, so both processes must be
         * built with the same method order.
         */
        static final int TRANSACTION_getSurface = android.os.IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_onErrorInfo = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_setVideoSize = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback))) {
                return ((com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback) iin);
            }
            return new com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback.Stub.Proxy(obj);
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
                case TRANSACTION_getSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    // Runs in the client, which owns the Surface; the service side receives it
                    // only through this reply.
                    android.view.Surface _result = this.getSurface();
                    reply.writeNoException();
                    // A null Surface is sent as marker 0 and nothing else, and the Proxy then
                    // returns null. Otherwise marker 1 comes before the Surface's own data.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
                        // method result, a case in which a Parcelable may release its resources
                        // once written.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onErrorInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // error is read before message, matching the Proxy's write order.
                    int _arg0 = data.readInt();
                    java.lang.String _arg1 = data.readString();
                    this.onErrorInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVideoSize: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // width is read before height; changing the order on one side swaps the two
                    // dimensions.
                    int _arg1 = data.readInt();
                    this.setVideoSize(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public android.view.Surface getSurface() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSurface, _data, _reply, 0);
                    _reply.readException();
                    // Reads the marker first, and only when it is nonzero does Surface.CREATOR
                    // rebuild a Surface from the rest of the reply.
                    return (0 != _reply.readInt()) ? android.view.Surface.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onErrorInfo(int error, java.lang.String message) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(error);
                    _data.writeString(message);
                    // Two-way call: the reporting thread waits until the client's onErrorInfo
                    // returns. A dead client shows up here as a RemoteException.
                    mRemote.transact(TRANSACTION_onErrorInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVideoSize(int width, int height) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    mRemote.transact(TRANSACTION_setVideoSize, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Returns the Surface the play side should draw on. A null result is allowed and travels as
     * marker 0.
     */
    public android.view.Surface getSurface() throws android.os.RemoteException;

    public void onErrorInfo(int error, java.lang.String message) throws android.os.RemoteException;

    public void setVideoSize(int width, int height) throws android.os.RemoteException;
}
