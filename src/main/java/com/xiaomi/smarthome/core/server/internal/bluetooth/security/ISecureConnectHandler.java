/*
 * Defines a Binder interface for a secure-connect handler with two remote operations: cancel, and
 * sendCommand, which takes an int command, an optional Bundle and an IBleResponse callback. On the
 * serving side, Stub checks each incoming transaction code and unpacks the arguments before
 * calling the subclass's implementation. On the calling side, Proxy packs the arguments into a
 * Parcel in the same order and sends them through the remote binder. asInterface decides which
 * side a caller gets, and a process-wide default implementation can absorb calls the remote side
 * does not handle.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.security;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.smarthome.core.server.bluetooth.IBleResponse;

public interface ISecureConnectHandler extends IInterface {

    abstract class Stub extends Binder implements ISecureConnectHandler {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both ends must use the identical value or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.core.server.internal.bluetooth.security.ISecureConnectHandler";
        /**
         * onTransact and Proxy compare against the literals 1 and 2 rather than these constants,
         * so renumbering means changing all three places.
         */
        static final int TRANSACTION_cancel = 1;
        static final int TRANSACTION_sendCommand = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISecureConnectHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from the same process returns the Stub itself and calls skip marshalling;
            // any other binder is wrapped in a new Proxy.
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISecureConnectHandler)) {
                return new Proxy(binder);
            }
            return (ISecureConnectHandler) queryLocalInterface;
        }

        public static ISecureConnectHandler getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 runs cancel, code 2 runs sendCommand, and every other code goes to the
            // interface-descriptor query or the Binder superclass.
            if (code != 1) {
                if (code != 2) {
                    // INTERFACE_TRANSACTION
                    if (code == 1598968902) {
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the exact order Proxy writes them: the command, a presence
                // flag (non-zero means a Bundle follows), the Bundle, then the callback binder.
                sendCommand(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, IBleResponse.Stub.asInterface(data.readStrongBinder()));
                // This success header is what Proxy's reply.readException consumes on the calling
                // side.
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            cancel();
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ISecureConnectHandler {
            /**
             * Shared by every Proxy in the process and set at most once through setDefaultImpl.
             */
            public static ISecureConnectHandler sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override // com.xiaomi.smarthome.core.server.internal.bluetooth.security.ISecureConnectHandler
            public void cancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // When transact returns false and a default implementation is set, that
                    // implementation runs and the reply is never read; otherwise the reply's
                    // exception header is checked.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cancel();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.smarthome.core.server.internal.bluetooth.security.ISecureConnectHandler
            public void sendCommand(int command, Bundle bundle, IBleResponse bleResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(command);
                    // For example, a null bundle writes only the int 0, and onTransact reads 0 and
                    // passes null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(bleResponse != null ? bleResponse.asBinder() : null);
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendCommand(command, bundle, bleResponse);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(ISecureConnectHandler iSecureConnectHandler) {
            // A second non-null assignment throws; a null argument returns false and leaves the
            // slot empty, so it can still be set later.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iSecureConnectHandler == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iSecureConnectHandler;
                return true;
            }
        }
    }

    /**
     * A no-op implementation whose asBinder returns null, so it has no binder to send to another
     * process.
     */
    public static class Default implements ISecureConnectHandler {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.xiaomi.smarthome.core.server.internal.bluetooth.security.ISecureConnectHandler
        public void cancel() throws RemoteException {
        }

        @Override // com.xiaomi.smarthome.core.server.internal.bluetooth.security.ISecureConnectHandler
        public void sendCommand(int command, Bundle bundle, IBleResponse bleResponse) throws RemoteException {
        }
    }

    void cancel() throws RemoteException;

    void sendCommand(int command, Bundle bundle, IBleResponse bleResponse) throws RemoteException;
}
