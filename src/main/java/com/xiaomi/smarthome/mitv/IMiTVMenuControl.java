/*
 * Defines a two-method Binder interface for asking whether a camera float window is showing and
 * for closing it. A caller wraps an IBinder with Stub.asInterface: an in-process object comes back
 * as itself, and a remote one comes back as a Proxy. The Proxy writes the descriptor token,
 * transacts, then reads an exception marker and an int flag. On the serving side, Stub.onTransact
 * checks the token, calls the subclass method and writes the same two values back. One
 * process-wide default implementation can be registered once, and proxies fall back to it when a
 * transaction is not handled.
 */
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
        /**
         * These codes are part of the wire contract, so Proxy and onTransact must agree: 1 for the
         * showing query and 2 for close.
         */
        static final int TRANSACTION_closeCameraFloatWindow = 2;
        static final int TRANSACTION_isCameraFloatWindowShowing = 1;

        /**
         * A null binder gives null. queryLocalInterface finds an object only for a Stub living in
         * this process, so that case needs no marshalling; any other binder is wrapped in a new
         * Proxy.
         */
        public static IMiTVMenuControl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IMiTVMenuControl)) {
                return new Proxy(binder);
            }
            return (IMiTVMenuControl) localInterface;
        }

        public static IMiTVMenuControl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The slot can be written once. The first non-null impl is stored and true is returned, a
         * null impl returns false and leaves the slot empty, and any call after a store throws.
         */
        public static boolean setDefaultImpl(IMiTVMenuControl impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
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

        /**
         * Unknown codes go to Binder's own handling, and the special code replies with just the
         * descriptor. For codes 1 and 2, enforceInterface rejects a mismatched token before the
         * method runs, and the boolean is sent as 1 or 0.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code == 1598968902) {
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                boolean closed = closeCameraFloatWindow();
                reply.writeNoException();
                reply.writeInt(closed ? 1 : 0);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            boolean showing = isCameraFloatWindowShowing();
            reply.writeNoException();
            reply.writeInt(showing ? 1 : 0);
            return true;
        }

        private static class Proxy implements IMiTVMenuControl {
            public static IMiTVMenuControl sDefaultImpl;
            private IBinder mRemote;

            public IBinder asBinder() {
                return this.mRemote;
            }

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.xiaomi.smarthome.mitv.IMiTVMenuControl
            public boolean isCameraFloatWindowShowing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean showing = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a default is registered, does the answer come from that
                    // default instead of the reply.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isCameraFloatWindowShowing();
                    }
                    // readException rethrows an exception the remote side wrote in place of
                    // writeNoException. Only after that is the flag read, and any nonzero value
                    // means true.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        showing = true;
                    }
                    return showing;
                } finally {
                    // Both pooled parcels are returned in finally, including on the early default
                    // return and when an exception is thrown.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.smarthome.mitv.IMiTVMenuControl
            public boolean closeCameraFloatWindow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean closed = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().closeCameraFloatWindow();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        closed = true;
                    }
                    return closed;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Inert implementation that answers false to both calls and has no binder.
     */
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
