/*
 * Defines the cross-process contract for starting voice sessions and sending voice commands, with
 * a Stub the service extends and a Proxy that clients receive. A Proxy call writes the interface
 * token, each Parcelable behind a 1/0 presence int, any plain values, and then the handler's
 * binder, and transacts synchronously. The Stub's onTransact reads the same fields in the same
 * order and calls the matching method. Every method returns nothing, so outcomes travel back
 * through the handler binder the client passed.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanvirel.common.people.People;
import com.lanvirel.common.voice.VoiceCommand;
import com.lanvirel.common.voice.VoiceSession;

/**
 * Binder contract of the voice service (VoiceAssistantImpl): voice sessions, answered through an
 * IVoiceSessionHandler, and voice commands.
 */
public interface IVoiceAssistant extends IInterface {
    void startSession(People people, IVoiceSessionHandler handler) throws RemoteException;

    void startSessionNew(People people, int source, String did, IVoiceSessionHandler handler) throws RemoteException;

    void voiceInvoke(People people, VoiceSession session, VoiceCommand command, IVoiceInvokeHandler handler) throws RemoteException;

    /** Binder stub, as AIDL generates it. */
    public abstract static class Stub extends Binder implements IVoiceAssistant {
        private static final String DESCRIPTOR = "com.lanvirel.api.IVoiceAssistant";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order and are shared by Stub
         * and Proxy, so both sides must be built with the same numbering.
         */
        static final int TRANSACTION_startSession = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startSessionNew = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_voiceInvoke = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Attaching under DESCRIPTOR lets queryLocalInterface in the same process find this
         * object, so asInterface can skip the Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. In the service's own process the binder is this Stub and is
         * returned as is, so calls run directly without parceling.
         */
        public static IVoiceAssistant asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IVoiceAssistant ? (IVoiceAssistant) iin : new Proxy(obj);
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
                case TRANSACTION_startSession: {
                    // Checks the token the Proxy wrote first and throws SecurityException when it
                    // names another interface, before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is writeTyped's presence marker: 0 means the caller passed
                    // null and no People fields follow.
                    People people = data.readInt() != 0 ? People.CREATOR.createFromParcel(data) : null;
                    // A null handler arrives as a null binder, and asInterface turns that into
                    // null, so the implementation can receive a null handler.
                    this.startSession(people, IVoiceSessionHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startSessionNew: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = data.readInt() != 0 ? People.CREATOR.createFromParcel(data) : null;
                    // Read after the People and before the binder, mirroring the Proxy's write
                    // order; changing any read misaligns every later field.
                    int source = data.readInt();
                    String did = data.readString();
                    this.startSessionNew(people, source, did, IVoiceSessionHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_voiceInvoke: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = data.readInt() != 0 ? People.CREATOR.createFromParcel(data) : null;
                    VoiceSession session = data.readInt() != 0 ? VoiceSession.CREATOR.createFromParcel(data) : null;
                    VoiceCommand command = data.readInt() != 0 ? VoiceCommand.CREATOR.createFromParcel(data) : null;
                    this.voiceInvoke(people, session, command, IVoiceInvokeHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IVoiceAssistant {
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

            /**
             * Writes 1 and then the object's fields, or only 0 for null; the Stub's readInt check
             * depends on this marker.
             */
            private static void writeTyped(Parcel data, Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /**
             * Transacts with flags 0, so the caller blocks until the service returns, and
             * readException rethrows an exception the service reported. Both parcels are recycled
             * even on failure, so callers must not use data afterwards.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startSession(People people, IVoiceSessionHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                writeTyped(data, people);
                data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                call(TRANSACTION_startSession, data);
            }

            @Override
            public void startSessionNew(People people, int source, String did, IVoiceSessionHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                writeTyped(data, people);
                data.writeInt(source);
                data.writeString(did);
                data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                call(TRANSACTION_startSessionNew, data);
            }

            @Override
            public void voiceInvoke(People people, VoiceSession session, VoiceCommand command, IVoiceInvokeHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                writeTyped(data, people);
                writeTyped(data, session);
                writeTyped(data, command);
                data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                call(TRANSACTION_voiceInvoke, data);
            }
        }
    }
}
