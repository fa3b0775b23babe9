/*
 * Declares the binder contract for a smart-home TV service covering doorbell window control, scene
 * listing and scene execution. Callers get an implementation through Stub.asInterface. A Stub
 * subclass in the same process is returned directly. Any other binder is wrapped in a Proxy, which
 * marshals each call into a Parcel with the interface token and a numeric transaction code.
 * Stub.onTransact reverses this: it checks the token, reads the arguments in the same order and
 * calls the subclass's method. Methods taking a callback send the callback's binder along and get
 * no result in the reply. When transact returns false, Proxy hands the call to a process-wide
 * default registered once through setDefaultImpl.
 */
package com.xiaomi.smarthome.tv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmartHomeTvService extends IInterface {
    /**
     * Default implementation for ISmartHomeTvService.
     */
    public static class Default implements ISmartHomeTvService {
        /**
         * The Default methods do no work. The two queries answer 0 and false. The callback-taking
         * methods return without touching their callback, so a caller that falls back to this
         * class never gets a callback.
         */
        public int getSupportApiLevel() throws RemoteException {
            return 0;
        }

        public void getSupportDoorbellPdids(ISmartHomeTvCallback callback) throws RemoteException {
        }

        public boolean isDoorbellWindowShowing() throws RemoteException {
            return false;
        }

        public void closeDoorbellWindow() throws RemoteException {
        }

        public void getSceneList(ISmartHomeTvCallback callback) throws RemoteException {
        }

        public void excuteScene(long sceneId, int index, ISmartHomeTvCallback callback) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // No binder backs this object, so there is nothing to return.
            return null;
        }
    }

    void closeDoorbellWindow() throws RemoteException;

    void excuteScene(long sceneId, int index, ISmartHomeTvCallback callback) throws RemoteException;

    void getSceneList(ISmartHomeTvCallback callback) throws RemoteException;

    int getSupportApiLevel() throws RemoteException;

    void getSupportDoorbellPdids(ISmartHomeTvCallback callback) throws RemoteException;

    boolean isDoorbellWindowShowing() throws RemoteException;

    /**
     * Server-side base: a subclass implements the six methods, and the binder layer delivers
     * incoming calls to them through onTransact.
     */
    abstract class Stub extends Binder implements ISmartHomeTvService {
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.tv.ISmartHomeTvService";
        /**
         * Transaction codes identify each method on the wire. Proxy passes the same numbers as
         * literals to transact, and onTransact switches on the literal values 1 to 6. Changing a
         * code on one side only would route calls to the wrong method.
         */
        static final int TRANSACTION_closeDoorbellWindow = 4;
        static final int TRANSACTION_excuteScene = 6;
        static final int TRANSACTION_getSceneList = 5;
        static final int TRANSACTION_getSupportApiLevel = 1;
        static final int TRANSACTION_getSupportDoorbellPdids = 2;
        static final int TRANSACTION_isDoorbellWindowShowing = 3;

        /**
         * Registers the fallback that Proxy uses when transact returns false. Once a default is
         * set, any further call throws IllegalStateException. Passing null while none is set
         * returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(ISmartHomeTvService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static ISmartHomeTvService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A binder whose local interface is this type is returned as is,
         * with no marshalling. Any other binder is wrapped in a new Proxy.
         */
        public static ISmartHomeTvService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ISmartHomeTvService)) {
                return new Proxy(obj);
            }
            return (ISmartHomeTvService) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the interface name and is answered with DESCRIPTOR;
            // every other code is dispatched in the switch.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // enforceInterface checks the token that Proxy wrote with
                        // writeInterfaceToken, so a parcel built for another interface is rejected
                        // before any argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        int _result = getSupportApiLevel();
                        // writeNoException must come before the result, because Proxy calls
                        // readException first and only then reads the value.
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        // The callback arrives as a binder and is turned back into an
                        // ISmartHomeTvCallback. The reply carries nothing beyond the exception
                        // header.
                        getSupportDoorbellPdids(ISmartHomeTvCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isDoorbellWindowShowing = isDoorbellWindowShowing();
                        reply.writeNoException();
                        // Booleans travel as an int, 1 for true and 0 for false; the proxy reads
                        // any non-zero value as true.
                        reply.writeInt(isDoorbellWindowShowing ? 1 : 0);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        closeDoorbellWindow();
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        getSceneList(ISmartHomeTvCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        // Arguments are read in the order the proxy wrote them: the long scene id,
                        // then the int, then the callback binder. Reordering either side would
                        // misread the parcel.
                        excuteScene(data.readLong(), data.readInt(), ISmartHomeTvCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes fall through to Binder's own handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client-side half used for binders from another process. Each method writes the token and
         * its arguments into a pooled Parcel, calls transact with the method's code, then reads
         * the reply.
         */
        private static class Proxy implements ISmartHomeTvService {
            /**
             * Shared by every Proxy instance; it is set through Stub.setDefaultImpl and read
             * through Stub.getDefaultImpl.
             */
            public static ISmartHomeTvService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.xiaomi.smarthome.tv.ISmartHomeTvService
            public int getSupportApiLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // If transact returns false and a default is registered, the call goes to that
                    // default instead. Otherwise readException rethrows any exception the server
                    // wrote, and the int result follows. Both parcels are recycled in finally,
                    // even when an exception is thrown.
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getSupportApiLevel();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.xiaomi.smarthome.tv.ISmartHomeTvService
            public void getSupportDoorbellPdids(ISmartHomeTvCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing here.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().getSupportDoorbellPdids(callback);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.xiaomi.smarthome.tv.ISmartHomeTvService
            public boolean isDoorbellWindowShowing() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Same fallback as the other methods, with the test inverted: the default is
                    // asked only when transact fails and a default exists. Otherwise the reply's
                    // int is decoded, so 1 gives true and 0 gives false.
                    if (!this.mRemote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isDoorbellWindowShowing();
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.xiaomi.smarthome.tv.ISmartHomeTvService
            public void closeDoorbellWindow() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(4, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().closeDoorbellWindow();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.xiaomi.smarthome.tv.ISmartHomeTvService
            public void getSceneList(ISmartHomeTvCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(5, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().getSceneList(callback);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.xiaomi.smarthome.tv.ISmartHomeTvService
            public void excuteScene(long sceneId, int senseId, ISmartHomeTvCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The write order here must match the reads in onTransact case 6.
                    _data.writeLong(sceneId);
                    _data.writeInt(senseId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.mRemote.transact(6, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().excuteScene(sceneId, senseId, callback);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
