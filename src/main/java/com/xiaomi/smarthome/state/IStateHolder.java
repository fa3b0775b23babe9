/*
 * Binder IPC contract for a holder of ValueEntry properties addressed by an id and a key. Stub is
 * the service-side base class that maps transaction codes 1 to 7 onto the abstract methods. Proxy
 * is the client side that writes each call into a Parcel. Each call writes the interface token and
 * then its arguments in a fixed order, and onTransact reads them back in that same order, so both
 * sides must agree on codes and argument order. A ValueEntry travels behind a presence byte, and a
 * map travels as a count (-1 for null) followed by key/entry pairs. asInterface hands back the
 * local object when in process and a Proxy otherwise.
 */
package com.xiaomi.smarthome.state;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.smarthome.core.server.internal.plugin.util.ParcelUtils;

import java.util.HashMap;
import java.util.Map;

public interface IStateHolder extends IInterface {

    public abstract class Stub extends Binder implements IStateHolder {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, so it must be identical on both sides.
         */
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.state.IStateHolder";
        /**
         * These codes are the wire contract, and changing one breaks calls between builds that
         * disagree.
         */
        static final int TRANSACTION_getProp = 5;
        static final int TRANSACTION_getPropsMap = 4;
        static final int TRANSACTION_loadPropsFromLocal = 3;
        static final int TRANSACTION_notifyPropChangedListener = 6;
        static final int TRANSACTION_registerStateChangedListener = 1;
        static final int TRANSACTION_removePropMap = 7;
        static final int TRANSACTION_savePropsCache = 2;

        private static class Proxy implements IStateHolder {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public ValueEntry getProp(String id, String key) throws RemoteException {
                // Parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(id);
                    data.writeString(key);
                    this.mRemote.transact(5, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of writeNoException,
                    // before any result is read.
                    reply.readException();
                    return Stub.readValueEntry(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public Map<String, ValueEntry> getPropsMap(String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                HashMap<String, ValueEntry> hashMap = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(id);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // A count of -1 gives a null map and 0 gives an empty map. For a negative
                    // count the loop does not run, so the null map is never dereferenced.
                    int readInt = reply.readInt();
                    if (readInt >= 0) {
                        hashMap = new HashMap<>();
                    }
                    for (int i = 0; i < readInt; i++) {
                        hashMap.put(reply.readString(), Stub.readValueEntry(reply));
                    }
                    return hashMap;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loadPropsFromLocal() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Object notifyPropChangedListener(String id, String key, Object value, long time, byte flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(id);
                    data.writeString(key);
                    // The value is written with ParcelUtils and the reply is read with this
                    // proxy's class loader, so it must be a type ParcelUtils can write.
                    ParcelUtils.writeValue(data, value);
                    data.writeLong(time);
                    data.writeByte(flag);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    return ParcelUtils.readValue(reply, getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerStateChangedListener(OnStateChangedListener onStateChangedListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener is sent as a null binder, and the stub turns it back into
                    // null through asInterface.
                    data.writeStrongBinder(onStateChangedListener != null ? onStateChangedListener.asBinder() : null);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removePropMap(String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(id);
                    this.mRemote.transact(TRANSACTION_removePropMap, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void savePropsCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IStateHolder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the Stub itself is returned and calls skip marshalling. For a
            // remote binder a Proxy wraps it.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IStateHolder)) {
                return new Proxy(binder);
            }
            return (IStateHolder) queryLocalInterface;
        }

        // A leading byte of -1 marks a null entry
        private static ValueEntry readValueEntry(Parcel parcel) {
            if (parcel.readByte() == -1) {
                return null;
            }
            // Any byte other than -1 is followed by the entry's own parcel form, which
            // ValueEntry(Parcel) reads.
            return new ValueEntry(parcel);
        }

        private static void writeValueEntry(Parcel parcel, ValueEntry valueEntry, int flags) {
            if (valueEntry == null) {
                parcel.writeByte((byte) -1);
                return;
            }
            // Writes the marker 1 before the entry, which is the counterpart of readValueEntry.
            parcel.writeByte((byte) 1);
            valueEntry.writeToParcel(parcel, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, which asks for the descriptor and is
            // answered without calling any method.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        registerStateChangedListener(OnStateChangedListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        savePropsCache();
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        loadPropsFromLocal();
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        // Reply layout is -1 for a null map, or else the size followed by each key
                        // and its marked entry, which is exactly what Proxy.getPropsMap reads.
                        Map<String, ValueEntry> propsMap = getPropsMap(data.readString());
                        reply.writeNoException();
                        if (propsMap == null) {
                            reply.writeInt(-1);
                        } else {
                            reply.writeInt(propsMap.size());
                            for (Map.Entry<String, ValueEntry> next : propsMap.entrySet()) {
                                reply.writeString(next.getKey());
                                writeValueEntry(reply, next.getValue(), flags);
                            }
                        }
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        ValueEntry prop = getProp(data.readString(), data.readString());
                        reply.writeNoException();
                        writeValueEntry(reply, prop, flags);
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the reads follow the proxy's
                        // write order: id, key, value, time, flag.
                        Object notifyPropChangedListener = notifyPropChangedListener(data.readString(), data.readString(), ParcelUtils.readValue(data, getClass().getClassLoader()), data.readLong(), data.readByte());
                        reply.writeNoException();
                        ParcelUtils.writeValue(reply, notifyPropChangedListener);
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        removePropMap(data.readString());
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes fall through to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }

    ValueEntry getProp(String id, String key) throws RemoteException;

    Map<String, ValueEntry> getPropsMap(String id) throws RemoteException;

    void loadPropsFromLocal() throws RemoteException;

    /**
     * Both the value and the result cross the process boundary through ParcelUtils.
     */
    Object notifyPropChangedListener(String id, String key, Object value, long time, byte flag) throws RemoteException;

    void registerStateChangedListener(OnStateChangedListener onStateChangedListener) throws RemoteException;

    void removePropMap(String id) throws RemoteException;

    void savePropsCache() throws RemoteException;
}
