/*
 * Binder IPC contract for passing a single Bundle result to whoever holds the callback, such as
 * the one given to IAccountService.getAuthToken. The receiving side implements Stub, and the
 * sender gets an ICallback from asInterface and calls onResult. Across processes that call goes
 * through Proxy, which writes a parcel that Stub.onTransact reads back in the same layout.
 */
package com.xiaomi.miot.support.account;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
   void onResult(Bundle bundle) throws RemoteException;

   public abstract static class Stub extends Binder implements ICallback {
      private static final String DESCRIPTOR = "com.xiaomi.miot.support.account.ICallback";
      static final int TRANSACTION_onResult = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static ICallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin != null && iin instanceof ICallback ? (ICallback)iin : new Proxy(obj);
         }
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch (code) {
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_onResult:
               data.enforceInterface(DESCRIPTOR);
               // A leading int marks whether a Bundle follows. A nonzero value means the Bundle is
               // read from the parcel, and zero yields null, matching how Proxy.onResult writes
               // it.
               this.onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
               reply.writeNoException();
               return true;
         }

         return super.onTransact(code, data, reply, flags);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      private static class Proxy implements ICallback {
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         public void onResult(Bundle bundle) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               // Writes 1 followed by the bundle contents, or only 0 for a null bundle, so the
               // receiver can tell the two cases apart.
               if (bundle != null) {
                  _data.writeInt(1);
                  bundle.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               // Two-way call that waits for the receiver to finish onResult. readException
               // rethrows any exception it reported.
               this.mRemote.transact(TRANSACTION_onResult, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }
}
