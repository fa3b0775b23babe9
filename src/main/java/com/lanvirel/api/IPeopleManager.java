/*
 * Binder interface for reading, saving and deleting a People record across processes. A client
 * call goes through Stub.Proxy, which writes the interface token, a null flag and the parcelled
 * People, sends one transaction code, then reads an exception slot and the result. On the service
 * side, Stub.onTransact checks the token, calls the matching method on itself and writes its
 * answer in the same order. The two sides must agree on codes and field order, so any change has
 * to be made in both.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvirel.common.people.People;

/**
 * Binder contract of the people service (PeopleManagerImpl): the signed-in person, save and delete.
 */
public interface IPeopleManager extends IInterface {
    People getPeople() throws RemoteException;

    int savePeople(People people) throws RemoteException;

    int deletePeople() throws RemoteException;

    /** Binder stub, as AIDL generates it. */
    public abstract static class Stub extends Binder implements IPeopleManager {
        private static final String DESCRIPTOR = "com.lanvirel.api.IPeopleManager";
        /**
         * Codes are assigned in declaration order from FIRST_CALL_TRANSACTION; reordering or
         * inserting a method shifts them and breaks peers built against the old numbering.
         */
        static final int TRANSACTION_getPeople = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_savePeople = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_deletePeople = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPeopleManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IPeopleManager ? (IPeopleManager) iin : new Proxy(obj);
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
                case TRANSACTION_getPeople: {
                    // enforceInterface throws a SecurityException when the parcel's token is not
                    // DESCRIPTOR, before any work is done.
                    data.enforceInterface(DESCRIPTOR);
                    People result = this.getPeople();
                    reply.writeNoException();
                    // A leading 1 means a People follows, and 0 means null; the proxy's getPeople
                    // reads the same flag.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks this write to People.writeToParcel
                        // as a return value.
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_savePeople: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the same null flag the proxy writes, so saving null reaches savePeople
                    // as null instead of failing to unparcel.
                    int result = this.savePeople(data.readInt() != 0 ? People.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_deletePeople: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.deletePeople();
                    reply.writeNoException();
                    // The int results of savePeople and deletePeople travel back unchanged; what
                    // they mean is up to the implementation.
                    reply.writeInt(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPeopleManager {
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
            public People getPeople() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPeople, data, reply, 0);
                    // readException rethrows any exception the service wrote in place of
                    // writeNoException, before the result is read.
                    reply.readException();
                    return reply.readInt() != 0 ? People.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws; neither may be touched afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int savePeople(People people) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (people != null) {
                        data.writeInt(1);
                        // Flags 0 is an ordinary write, unlike the return-value flag that
                        // onTransact uses for replies.
                        people.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_savePeople, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int deletePeople() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: this thread blocks until the service
                    // replies.
                    mRemote.transact(TRANSACTION_deletePeople, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
