/*
 * Carries calls from a client to the camera service across processes. The client turns the
 * service's IBinder into an ICameraBinder with Stub.asInterface. When the service runs in another
 * process, that yields a Proxy, which writes the interface token and the arguments into a Parcel
 * and calls transact with a fixed code. On the service side, Stub.onTransact checks the token,
 * reads the arguments back in the same order and calls the service's own implementation. Camera
 * lists and play events come back through the callback binders passed in, not through the reply.
 */
package com.xiaomi.smarthome.camera.panel.remote;

/**
 * Binder contract of the remote camera service (RemoteCameraService), in the form AIDL generates: live
 * play of a camera onto the client's Surface, the camera float window, the camera lists, the API level
 * and the lens type of a dual-lens camera.
 */
public interface ICameraBinder extends android.os.IInterface {
    public abstract static class Stub extends android.os.Binder implements com.xiaomi.smarthome.camera.panel.remote.ICameraBinder {
        /**
         * Every Proxy call writes this token first and every onTransact case checks it. Client and
         * service must be built with the same string, or calls are refused with a
         * SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "com.xiaomi.smarthome.camera.panel.remote.ICameraBinder";

        /**
         * Codes are assigned by position from FIRST_CALL_TRANSACTION: startPlay is +0 and
         * getSwitchCameraType is +9. Inserting or reordering a method shifts every later code and
         * breaks a peer built with the old order.
         */
        static final int TRANSACTION_startPlay = android.os.IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_stopPlay = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_isExistCameraFloatWindow = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_setFloatWindowState = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_closeFloatWindow = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_getCurrentFloatCamera = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_getAllCamera = android.os.IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_startFloatWindow = android.os.IBinder.FIRST_CALL_TRANSACTION + 7;

        static final int TRANSACTION_getApiLevel = android.os.IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_getSwitchCameraType = android.os.IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it and asInterface can skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder and the object itself when the service lives in this
         * process, where calls are plain method calls with no parceling. Otherwise it gives a
         * Proxy that forwards each call through transact.
         */
        public static com.xiaomi.smarthome.camera.panel.remote.ICameraBinder asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.xiaomi.smarthome.camera.panel.remote.ICameraBinder))) {
                return ((com.xiaomi.smarthome.camera.panel.remote.ICameraBinder) iin);
            }
            return new com.xiaomi.smarthome.camera.panel.remote.ICameraBinder.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's interface query with DESCRIPTOR, without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startPlay: {
                    // Fails the call when the caller's token differs from DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    // A null binder from the caller becomes a null callback, because asInterface
                    // returns null for it. Otherwise the result calls back into the caller's
                    // process, unless both sides share one process.
                    com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback _arg1 = com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback.Stub.asInterface(data.readStrongBinder());
                    this.startPlay(_arg0, _arg1);
                    // Writes the no-exception marker that the Proxy's readException checks before
                    // it reads anything else.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.stopPlay(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isExistCameraFloatWindow: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isExistCameraFloatWindow();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0, after the marker; the Proxy reads it
                    // in that same order.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setFloatWindowState: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int reads as true. visible is read before isMove, matching the
                    // Proxy's write order; swapping the order on one side silently swaps the two
                    // flags.
                    boolean _arg0 = (0 != data.readInt());
                    boolean _arg1 = (0 != data.readInt());
                    this.setFloatWindowState(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closeFloatWindow: {
                    data.enforceInterface(DESCRIPTOR);
                    this.closeFloatWindow();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentFloatCamera: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback is the only way the camera data gets back to the caller; after
                    // the marker the reply carries nothing.
                    com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback _arg0 = com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCurrentFloatCamera(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllCamera: {
                    data.enforceInterface(DESCRIPTOR);
                    com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback _arg0 = com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllCamera(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startFloatWindow: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.startFloatWindow(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getApiLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    // The level goes back as a plain int after the no-exception marker.
                    int _result = this.getApiLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSwitchCameraType: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    // The did is read first, and the lens type for that camera returns as an int
                    // in the reply.
                    int _result = this.getSwitchCameraType(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    // Codes this interface does not define go to Binder, which handles the
                    // framework's own codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation that turns each method into one transact on the remote
         * binder. It keeps no state besides mRemote.
         */
        private static class Proxy implements com.xiaomi.smarthome.camera.panel.remote.ICameraBinder {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so passing this Proxy into another call writes the
                // service's own binder rather than a new object.
                return mRemote;
            }

            @Override
            public void startPlay(java.lang.String did, com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback callback) throws android.os.RemoteException {
                // Parcels come from the platform's pool and go back in the finally block. They are
                // returned even when transact throws a RemoteException, for example after the
                // service process has died.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(did);
                    // A null callback is sent as a null binder, which the service side reads back
                    // as a null callback.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 makes the call two-way: this thread blocks until the service's
                    // onTransact has returned and the reply is filled.
                    mRemote.transact(TRANSACTION_startPlay, _data, _reply, 0);
                    // Rethrows here any exception the service side wrote into the reply. It has to
                    // run before any result is read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopPlay(java.lang.String did) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(did);
                    mRemote.transact(TRANSACTION_stopPlay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isExistCameraFloatWindow() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isExistCameraFloatWindow, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int in the reply counts as true.
                    return (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFloatWindowState(boolean visible, boolean isMove) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Both flags are written as 1 or 0, visible first and then isMove, the order
                    // onTransact reads them.
                    _data.writeInt(((visible) ? (1) : (0)));
                    _data.writeInt(((isMove) ? (1) : (0)));
                    mRemote.transact(TRANSACTION_setFloatWindowState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeFloatWindow() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_closeFloatWindow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getCurrentFloatCamera(com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The cameras arrive through callback.onDataLoad; this reply holds only the
                    // exception marker.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_getCurrentFloatCamera, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAllCamera(com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(TRANSACTION_getAllCamera, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startFloatWindow(java.lang.String did) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(did);
                    mRemote.transact(TRANSACTION_startFloatWindow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getApiLevel() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getApiLevel, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSwitchCameraType(java.lang.String did) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(did);
                    mRemote.transact(TRANSACTION_getSwitchCameraType, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Starts live play of the camera with this did. Through the callback the service side fetches
     * the client's Surface and reports errors and the video size.
     */
    public void startPlay(java.lang.String did, com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback callback) throws android.os.RemoteException;

    public void stopPlay(java.lang.String did) throws android.os.RemoteException;

    public boolean isExistCameraFloatWindow() throws android.os.RemoteException;

    /**
     * Both flags cross as ints, and the caller waits until the service's implementation has
     * returned.
     */
    public void setFloatWindowState(boolean visible, boolean isMove) throws android.os.RemoteException;

    public void closeFloatWindow() throws android.os.RemoteException;

    /**
     * The result comes only through the callback's onDataLoad, so a null callback leaves the
     * caller no way to receive it.
     */
    public void getCurrentFloatCamera(com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback callback) throws android.os.RemoteException;

    public void getAllCamera(com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback callback) throws android.os.RemoteException;

    public void startFloatWindow(java.lang.String did) throws android.os.RemoteException;

    public int getApiLevel() throws android.os.RemoteException;

    public int getSwitchCameraType(java.lang.String did) throws android.os.RemoteException;
}
