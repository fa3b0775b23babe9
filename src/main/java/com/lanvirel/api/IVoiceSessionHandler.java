/*
 * Carries the outcome of a voice-session start back to the client. The voice Stub turns the
 * client's binder into a Proxy of this interface, and the service calls onSucceed or onFailed on
 * it, which the client's Stub subclass then receives. Each call is a synchronous transaction, so
 * the calling service thread waits until the client's method returns. onSucceed sends the session
 * behind a 1/0 presence int; onFailed sends the code and then the message.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvirel.common.voice.VoiceSession;

/**
 * Callback binder a client hands to IVoiceAssistant.startSession(New): the session, or a failure
 * code and message.
 */
public interface IVoiceSessionHandler extends IInterface {
    void onSucceed(VoiceSession session) throws RemoteException;

    void onFailed(int code, String message) throws RemoteException;

    /** Binder stub, as AIDL generates it. */
    public abstract static class Stub extends Binder implements IVoiceSessionHandler {
        private static final String DESCRIPTOR = "com.lanvirel.api.IVoiceSessionHandler";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION; Stub and Proxy must agree on
         * them.
         */
        static final int TRANSACTION_onSucceed = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null. A handler living in the caller's own process comes back as itself, so
         * its methods run directly on the calling thread without parceling.
         */
        public static IVoiceSessionHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IVoiceSessionHandler ? (IVoiceSessionHandler) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSucceed:
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 marker means the service sent a null session, which reaches onSucceed as
                    // null.
                    this.onSucceed(data.readInt() != 0 ? VoiceSession.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFailed:
                    data.enforceInterface(DESCRIPTOR);
                    // The code precedes the message in the parcel, matching the order in which the
                    // Proxy writes them.
                    int failCode = data.readInt();
                    this.onFailed(failCode, data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IVoiceSessionHandler {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSucceed(VoiceSession session) throws RemoteException {
                // Both parcels are recycled in finally, even when transact or readException
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (session != null) {
                        data.writeInt(1);
                        session.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onSucceed, data, reply, 0);
                    // Rethrows, on the service side, an exception that the client side wrote into
                    // the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailed(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    // A null message is written as a null string and arrives as null.
                    data.writeString(message);
                    mRemote.transact(TRANSACTION_onFailed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
