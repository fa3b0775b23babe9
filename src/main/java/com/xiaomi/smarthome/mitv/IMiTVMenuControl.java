package com.xiaomi.smarthome.mitv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMiTVMenuControl extends IInterface {
    boolean closeCameraFloatWindow() throws RemoteException;

    boolean isCameraFloatWindowShowing() throws RemoteException;

    abstract class Stub extends Binder implements IMiTVMenuControl {
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.mitv.IMiTVMenuControl";
        static final int TRANSACTION_closeCameraFloatWindow = 2;
        static final int TRANSACTION_isCameraFloatWindowShowing = 1;

        public static IMiTVMenuControl asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IMiTVMenuControl)) {
                return new Proxy(iBinder);
            }
            return (IMiTVMenuControl) queryLocalInterface;
        }

        public static IMiTVMenuControl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IMiTVMenuControl iMiTVMenuControl) {
            if (Proxy.sDefaultImpl == null) {
                if (iMiTVMenuControl != null) {
                    Proxy.sDefaultImpl = iMiTVMenuControl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 2) {
                    if (i == 1598968902) {
                        parcel2.writeString(DESCRIPTOR);
                        return true;
                    }
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel.enforceInterface(DESCRIPTOR);
                boolean closeCameraFloatWindow = closeCameraFloatWindow();
                parcel2.writeNoException();
                parcel2.writeInt(closeCameraFloatWindow ? 1 : 0);
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            boolean isCameraFloatWindowShowing = isCameraFloatWindowShowing();
            parcel2.writeNoException();
            parcel2.writeInt(isCameraFloatWindowShowing ? 1 : 0);
            return true;
        }

        private static class Proxy implements IMiTVMenuControl {
            public static IMiTVMenuControl sDefaultImpl;
            private IBinder mRemote;

            public IBinder asBinder() {
                return this.mRemote;
            }

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.xiaomi.smarthome.mitv.IMiTVMenuControl
            public boolean isCameraFloatWindowShowing() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isCameraFloatWindowShowing();
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.xiaomi.smarthome.mitv.IMiTVMenuControl
            public boolean closeCameraFloatWindow() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(2, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().closeCameraFloatWindow();
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    class Default implements IMiTVMenuControl {
        @Override // com.xiaomi.smarthome.mitv.IMiTVMenuControl
        public boolean closeCameraFloatWindow() throws RemoteException {
            return false;
        }

        @Override // com.xiaomi.smarthome.mitv.IMiTVMenuControl
        public boolean isCameraFloatWindowShowing() throws RemoteException {
            return false;
        }

        @Override // com.xiaomi.smarthome.mitv.IMiTVMenuControl
        public IBinder asBinder() {
            return null;
        }
    }
}
