/*
 * Binder IPC contract for asking for an auth token for a user id, with an ICallback binder passed
 * along for the reply. A service implements Stub, whose onTransact unpacks the parcel and calls
 * getAuthToken. Clients call asInterface on the IBinder they receive and get either the local
 * object, when it is in the same process, or a Proxy that marshals the call. Both sides must write
 * and read the arguments in the same order: the string first, then the callback binder.
 */
package com.xiaomi.miot.support.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountService extends IInterface {
   void getAuthToken(String userID, ICallback callback) throws RemoteException;

   public abstract static class Stub extends Binder implements IAccountService {
      /**
       * Interface token written at the start of every call parcel and checked by enforceInterface,
       * so both sides must use the same string.
       */
      private static final String DESCRIPTOR = "com.xiaomi.miot.support.account.IAccountService";
      static final int TRANSACTION_getAuthToken = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder. It returns the same object when the binder lives in this
       * process and implements this interface, and otherwise wraps the binder in a Proxy.
       */
      public static IAccountService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin != null && iin instanceof IAccountService ? (IAccountService)iin : new Proxy(obj);
         }
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_getAuthToken:
               data.enforceInterface(DESCRIPTOR);
               // Reads the arguments in the order Proxy wrote them: the user id string, then the
               // callback binder. The callback becomes null if the client sent none.
               this.getAuthToken(data.readString(), ICallback.Stub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               return true;
         }
         return super.onTransact(code, data, reply, flags);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      private static class Proxy implements IAccountService {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return Stub.DESCRIPTOR;
         }

         public void getAuthToken(String key, ICallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeString(key);
               _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               // Flag 0 makes this a two-way call that waits for the reply. readException then
               // rethrows any exception the service reported.
               this.mRemote.transact(Stub.TRANSACTION_getAuthToken, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }
      }
   }
}
