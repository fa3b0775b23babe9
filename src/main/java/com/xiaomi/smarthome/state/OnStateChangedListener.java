/*
 * Carries change events, each an id, key, value, time and type byte, between processes over
 * Binder. Stub.asInterface turns an IBinder into a listener: the same-process Stub itself, or a
 * Proxy that packs the arguments into a Parcel and transacts. On the receiving side,
 * Stub.onTransact unpacks the arguments in the same order and calls its own onStateChanged or
 * onTimeChanged. Unless a subclass overrides them, both of those hand the event to
 * StateDispatcher.
 */
package com.xiaomi.smarthome.state;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.smarthome.core.server.internal.plugin.util.ParcelUtils;
import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

public interface OnStateChangedListener extends IInterface {
    IBinder asBinder();

    void onStateChanged(String id, String key, Object value, long time, byte type);

    void onTimeChanged(String id, String key, Object value, long time, byte type);

    public static abstract class Stub extends Binder implements OnStateChangedListener {
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.state.OnStateChangedListener";
        /**
         * These must equal the literals 1 and 2 that Proxy passes to transact; a mismatch sends a
         * call to the other method or to Binder's default handling.
         */
        static final int TRANSACTION_onStateChanged = 1;
        static final int TRANSACTION_onTimeChanged = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnStateChangedListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process this returns the Stub attached in its constructor. A binder from
            // another process returns null here, so a Proxy wraps it and every call goes through
            // transact.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof OnStateChangedListener)) ? new Proxy(binder) : (OnStateChangedListener) localInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Code 1 runs onStateChanged below and code 2 runs onTimeChanged. 1598968902 is
            // Binder's interface-query code and gets the descriptor back. Any other code goes to
            // Binder's default handling.
            if (code != 1) {
                if (code == 2) {
                    // Throws if the parcel's interface token isn't DESCRIPTOR, before any argument
                    // is read.
                    data.enforceInterface(descriptor);
                    // Arguments are read in the exact order Proxy writes them: id, key, value,
                    // time, type. The value is decoded with this class's class loader so its own
                    // types resolve.
                    onTimeChanged(data.readString(), data.readString(), ParcelUtils.readValue(data, getClass().getClassLoader()), data.readLong(), data.readByte());
                    reply.writeNoException();
                    return true;
                }
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                return true;
            }
            data.enforceInterface(descriptor);
            onStateChanged(data.readString(), data.readString(), ParcelUtils.readValue(data, getClass().getClassLoader()), data.readLong(), data.readByte());
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements OnStateChangedListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // com.xiaomi.smarthome.state.OnStateChangedListener
            public void onStateChanged(String id, String key, Object value, long time, byte type) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(id);
                    data.writeString(key);
                    ParcelUtils.writeValue(data, value);
                    data.writeLong(time);
                    data.writeByte(type);
                    // Flags 0 make this a two-way call, so it blocks until the remote onTransact
                    // returns.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    // Any failure, including a dead remote process, is logged under the CARD log
                    // type with the descriptor as tag and is not rethrown, so callers can't tell a
                    // failed delivery from a successful one.
                    VelvaVioLog.writeLogOnAll(LogType.CARD, Stub.DESCRIPTOR, Log.getStackTraceString(e));
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.smarthome.state.OnStateChangedListener
            public void onTimeChanged(String id, String key, Object value, long time, byte type) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(id);
                    data.writeString(key);
                    ParcelUtils.writeValue(data, value);
                    data.writeLong(time);
                    data.writeByte(type);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    VelvaVioLog.writeLogOnAll(LogType.CARD, Stub.DESCRIPTOR, Log.getStackTraceString(e));
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        @Override // com.xiaomi.smarthome.state.OnStateChangedListener
        public void onStateChanged(String id, String key, Object value, long time, byte type) {
            StateDispatcher.notifyStateChanged(this, id, key, value, time, type);
        }

        @Override // com.xiaomi.smarthome.state.OnStateChangedListener
        public void onTimeChanged(String id, String key, Object value, long time, byte type) {
            // StateDispatcher.dispatchStateChanged calls this Stub's onStateChanged, so unless
            // overridden, a time change ends up on the state-change path above.
            StateDispatcher.dispatchStateChanged(this, id, key, value, time, type);
        }
    }
}
