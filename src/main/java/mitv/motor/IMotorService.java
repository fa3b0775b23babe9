/*
 * Defines a Binder interface for asking a motor service for its type, configuring and starting or
 * stopping the motor, and running auto-focus. Clients get an implementation from Stub.asInterface:
 * a same-process caller gets the service object itself, and any other caller gets a Proxy. Each
 * Proxy method writes the descriptor token and its arguments into a Parcel and makes a blocking
 * transact with a numeric code. It then reads back an exception header and one int.
 * Stub.onTransact mirrors each step on the service side and dispatches to the abstract methods,
 * and booleans cross the boundary as the ints 1 and 0.
 */
package mitv.motor;

public interface IMotorService extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements mitv.motor.IMotorService {
        /**
         * Every request starts with this token, and onTransact rejects a request through
         * enforceInterface unless the token matches exactly, so both sides must use the same
         * string.
         */
        private static final java.lang.String DESCRIPTOR = "mitv.motor.IMotorService";
        /**
         * The Proxy methods and the onTransact switch use literal numbers equal to these constants
         * rather than the constants, so renumbering a call means changing all three places.
         */
        static final int TRANSACTION_GetAutoFocusStatus = 7;
        static final int TRANSACTION_GetMotorType = 1;
        static final int TRANSACTION_SetMotorConfig = 2;
        static final int TRANSACTION_SetMotorStart = 3;
        static final int TRANSACTION_SetMotorStop = 4;
        static final int TRANSACTION_StartAutoFocus = 5;
        static final int TRANSACTION_StopAutoFocus = 6;

        public Stub() {
            // Registering this object under the descriptor makes queryLocalInterface return it
            // inside the same process, which lets asInterface skip the Proxy.
            this.attachInterface(this, mitv.motor.IMotorService.Stub.DESCRIPTOR);
        }

        private static class Proxy implements mitv.motor.IMotorService {
            /**
             * Binder handle for the remote service; every call goes through it, and asBinder hands
             * it back unchanged.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                this.mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return mitv.motor.IMotorService.Stub.DESCRIPTOR;
            }

            public int GetMotorType() throws android.os.RemoteException {
                // Both parcels come from the Parcel pool and are recycled in the finally block,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    // Flags 0 leaves FLAG_ONEWAY unset, so the call blocks until the service has
                    // written its reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply, before any
                    // result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean SetMotorConfig(int dir, int swingAngle, int speed) throws android.os.RemoteException {
                boolean z = false;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    // The write order dir, swingAngle, speed must match the three readInt calls in
                    // onTransact case 2.
                    _data.writeInt(dir);
                    _data.writeInt(swingAngle);
                    _data.writeInt(speed);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true; the service side always writes 1 for true
                    // and 0 for false.
                    if (_reply.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean SetMotorStart() throws android.os.RemoteException {
                boolean z = false;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean SetMotorStop() throws android.os.RemoteException {
                boolean z = false;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int StartAutoFocus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int StopAutoFocus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int GetAutoFocusStatus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    this.mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public static mitv.motor.IMotorService asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy.
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(mitv.motor.IMotorService.Stub.DESCRIPTOR);
            // When no local object is registered under the descriptor, or it is of another type,
            // the binder is wrapped in a Proxy so the calls go through transact.
            if (iin == null || !(iin instanceof mitv.motor.IMotorService)) {
                return new mitv.motor.IMotorService.Stub.Proxy(obj);
            }
            return (mitv.motor.IMotorService) iin;
        }

        /**
         * Every handled case returns true once the reply is written, and codes it does not know go
         * to Binder's own handling.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            boolean _result;
            int _result2;
            switch (code) {
                case 1:
                    data.enforceInterface(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    _result2 = GetMotorType();
                    // The no-exception header must come before the result, because the client's
                    // readException consumes it first.
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 2:
                    data.enforceInterface(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    // Java evaluates the arguments left to right, so the three reads take dir,
                    // swingAngle and speed in the order the Proxy wrote them.
                    _result = SetMotorConfig(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    _result = SetMotorStart();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    _result = SetMotorStop();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    _result2 = StartAutoFocus();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 6:
                    data.enforceInterface(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    _result2 = StopAutoFocus();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 7:
                    data.enforceInterface(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    _result2 = GetAutoFocusStatus();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                // This value is IBinder.INTERFACE_TRANSACTION, and it is answered without
                // enforceInterface, since the caller is asking which descriptor to use.
                case 1598968902:
                    // interface descriptor query
                    reply.writeString(mitv.motor.IMotorService.Stub.DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * A service implements these methods by subclassing Stub, and clients reach them through
     * asInterface.
     */
    int GetAutoFocusStatus() throws android.os.RemoteException;

    int GetMotorType() throws android.os.RemoteException;

    boolean SetMotorConfig(int dir, int swingAngle, int speed) throws android.os.RemoteException;

    boolean SetMotorStart() throws android.os.RemoteException;

    boolean SetMotorStop() throws android.os.RemoteException;

    int StartAutoFocus() throws android.os.RemoteException;

    int StopAutoFocus() throws android.os.RemoteException;
}
