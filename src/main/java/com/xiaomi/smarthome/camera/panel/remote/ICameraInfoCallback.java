/*
 * Carries the service's answer to getAllCamera and getCurrentFloatCamera back to the client. The
 * client implements Stub and passes it into those calls, and the service, holding a Proxy, calls
 * onDataLoad with a home name and a list of CameraInfo. The Proxy writes the name and then the
 * list, and onTransact reads them back in that order, rebuilding each camera through
 * CameraInfo.CREATOR.
 */
package com.xiaomi.smarthome.camera.panel.remote;

/**
 * Binder callback of the remote camera service, in the form AIDL generates: the current home's name
 * and the cameras found in it.
 */
public interface ICameraInfoCallback extends android.os.IInterface {
    public abstract static class Stub extends android.os.Binder implements com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback {
        private static final java.lang.String DESCRIPTOR = "com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback";

        static final int TRANSACTION_onDataLoad = android.os.IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same rule as the camera service's asInterface: null stays null, a same-process callback
         * is used directly, and anything else gets a Proxy.
         */
        public static com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback))) {
                return ((com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback) iin);
            }
            return new com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback.Stub.Proxy(obj);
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
                case TRANSACTION_onDataLoad: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    // Reads the element count and then each camera through CREATOR. A count of -1,
                    // which writeTypedList writes for a null list, yields null, so onDataLoad may
                    // receive a null list.
                    java.util.List<com.xiaomi.smarthome.camera.panel.remote.CameraInfo> _arg1 =
                            data.createTypedArrayList(com.xiaomi.smarthome.camera.panel.remote.CameraInfo.CREATOR);
                    this.onDataLoad(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onDataLoad(java.lang.String home,
                    java.util.List<com.xiaomi.smarthome.camera.panel.remote.CameraInfo> cameras)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(home);
                    // Each element is written behind a presence marker, so a null entry in the
                    // list arrives as null instead of failing.
                    _data.writeTypedList(cameras);
                    // Blocks the service-side caller until the client's onDataLoad has returned or
                    // has thrown.
                    mRemote.transact(TRANSACTION_onDataLoad, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void onDataLoad(java.lang.String home,
            java.util.List<com.xiaomi.smarthome.camera.panel.remote.CameraInfo> cameras)
            throws android.os.RemoteException;
}
