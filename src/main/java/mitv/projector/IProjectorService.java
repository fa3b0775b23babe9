/*
 * Defines a Binder IPC contract for projector control: querying info and usage counters, and
 * setting orientation, brightness limits, image size and IR-driven auto brightness. Stub is the
 * service-side base class: a subclass implements the methods, and onTransact unpacks each incoming
 * Parcel, calls the method and writes the reply. Proxy is the client side, and asInterface picks
 * between it and a local Stub. Each call is one transaction code: the proxy writes the interface
 * token and arguments, and the stub checks the token, reads the arguments in the same order, then
 * writes an exception header followed by the result.
 */
package mitv.projector;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IProjectorService extends IInterface {
   ProjectorInfo GetProjectorInfo() throws android.os.RemoteException;

   ProjectorUsageInfo[] GetProjectorUsageInfo() throws android.os.RemoteException;

   boolean SetDisplayImageOrientation(int orientation) throws android.os.RemoteException;

   int GetDisplayImageOrientation() throws android.os.RemoteException;

   boolean SetDisplayImageBrightness(int brightness) throws android.os.RemoteException;

   boolean SetDisplayImageBrightnessMax(int brightness) throws android.os.RemoteException;

   boolean SetDisplayImageBrightnessSafety(int brightness) throws android.os.RemoteException;

   int GetDisplayImageBrightness() throws android.os.RemoteException;

   boolean SetDisplayImageSize(int screenWidth, int screenHeight) throws android.os.RemoteException;

   boolean SetAutoBrightnessByIR(int mode) throws android.os.RemoteException;

   int GetAutoBrightnessByIR() throws android.os.RemoteException;

   int GetProjectorEventStatus(int event_id) throws android.os.RemoteException;

   /**
    * Service implementations extend this class and supply the interface methods; Binder delivers
    * every incoming call to onTransact, which dispatches on the transaction code.
    */
   public abstract static class Stub extends android.os.Binder implements IProjectorService {
      /**
       * The proxy writes this token at the head of every request and enforceInterface checks it,
       * so both sides must use the identical string.
       */
      private static final java.lang.String DESCRIPTOR = "mitv.projector.IProjectorService";
      /**
       * Each code ties a proxy method to one switch case in onTransact; both sides must agree on
       * every value or calls reach the wrong method.
       */
      static final int TRANSACTION_GetProjectorInfo = 1;
      static final int TRANSACTION_GetProjectorUsageInfo = 2;
      static final int TRANSACTION_SetDisplayImageOrientation = 3;
      static final int TRANSACTION_GetDisplayImageOrientation = 4;
      static final int TRANSACTION_SetDisplayImageBrightness = 5;
      static final int TRANSACTION_SetDisplayImageBrightnessMax = 6;
      static final int TRANSACTION_SetDisplayImageBrightnessSafety = 7;
      static final int TRANSACTION_GetDisplayImageBrightness = 8;
      static final int TRANSACTION_SetDisplayImageSize = 9;
      static final int TRANSACTION_SetAutoBrightnessByIR = 10;
      static final int TRANSACTION_GetAutoBrightnessByIR = 11;
      static final int TRANSACTION_GetProjectorEventStatus = 12;

      /**
       * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in the same
       * process returns it directly.
       */
      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * A null binder gives null. A binder living in this process gives back the Stub itself, so
       * calls skip parceling. Any other binder is wrapped in a Proxy that marshals each call.
       */
      public static IProjectorService asInterface( IBinder obj) {
         if (obj == null) {
            return null;
         } else {
             IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IProjectorService) {
               return (IProjectorService)iin;
            } else {
               return new IProjectorService.Stub.Proxy(obj);
            }
         }
      }

       public IBinder asBinder() {
         return this;
      }

       /**
        * For every handled code the arguments are read in the order the proxy wrote them,
        * writeNoException goes first so the proxy's readException finds a clean header, and true
        * is returned; unknown codes fall through to Binder.
        */
       public boolean onTransact(int code,  Parcel data,  Parcel reply,  int flags) throws android.os.RemoteException {
         switch (code) {
            // Answers a descriptor query from the framework; no token check is done for this code.
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            case TRANSACTION_GetProjectorInfo:
               // Throws if the caller's token is not DESCRIPTOR, before the implementation is
               // called.
               data.enforceInterface(DESCRIPTOR);
               ProjectorInfo _result = this.GetProjectorInfo();
               reply.writeNoException();
               // A possibly null object is sent as a presence flag followed by its body: null
               // writes only 0, and a value writes 1 followed by its fields. The proxy reads the
               // same flag to decide whether to unparcel.
               if (_result != null) {
                  reply.writeInt(1);
                  // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                  // return value.
                  _result.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case TRANSACTION_GetProjectorUsageInfo:
               data.enforceInterface(DESCRIPTOR);
               ProjectorUsageInfo[] _result1 = this.GetProjectorUsageInfo();
               reply.writeNoException();
               // The array length and its elements are written together; the proxy rebuilds them
               // with createTypedArray and ProjectorUsageInfo.CREATOR.
               reply.writeTypedArray(_result1, 1);
               return true;
            case TRANSACTION_SetDisplayImageOrientation:
               data.enforceInterface(DESCRIPTOR);
               boolean _result2 = this.SetDisplayImageOrientation(data.readInt());
               reply.writeNoException();
               // Booleans travel as ints, 1 for true and 0 for false, and the proxy treats any
               // nonzero value as true.
               reply.writeInt(_result2 ? 1 : 0);
               return true;
            case TRANSACTION_GetDisplayImageOrientation:
               data.enforceInterface(DESCRIPTOR);
               int _result3 = this.GetDisplayImageOrientation();
               reply.writeNoException();
               reply.writeInt(_result3);
               return true;
            case TRANSACTION_SetDisplayImageBrightness:
               data.enforceInterface(DESCRIPTOR);
               boolean _result4 = this.SetDisplayImageBrightness(data.readInt());
               reply.writeNoException();
               reply.writeInt(_result4 ? 1 : 0);
               return true;
            case TRANSACTION_SetDisplayImageBrightnessMax:
               data.enforceInterface(DESCRIPTOR);
               boolean _result5 = this.SetDisplayImageBrightnessMax(data.readInt());
               reply.writeNoException();
               reply.writeInt(_result5 ? 1 : 0);
               return true;
            case TRANSACTION_SetDisplayImageBrightnessSafety:
               data.enforceInterface(DESCRIPTOR);
               boolean _result6 = this.SetDisplayImageBrightnessSafety(data.readInt());
               reply.writeNoException();
               reply.writeInt(_result6 ? 1 : 0);
               return true;
            case TRANSACTION_GetDisplayImageBrightness:
               data.enforceInterface(DESCRIPTOR);
               int _result7 = this.GetDisplayImageBrightness();
               reply.writeNoException();
               reply.writeInt(_result7);
               return true;
            case TRANSACTION_SetDisplayImageSize:
               data.enforceInterface(DESCRIPTOR);
               // Java evaluates arguments left to right, so the first readInt is the width and the
               // second the height, matching the proxy's write order.
               boolean _result8 = this.SetDisplayImageSize(data.readInt(), data.readInt());
               reply.writeNoException();
               reply.writeInt(_result8 ? 1 : 0);
               return true;
            case TRANSACTION_SetAutoBrightnessByIR:
               data.enforceInterface(DESCRIPTOR);
               boolean _result9 = this.SetAutoBrightnessByIR(data.readInt());
               reply.writeNoException();
               reply.writeInt(_result9 ? 1 : 0);
               return true;
            case TRANSACTION_GetAutoBrightnessByIR:
               data.enforceInterface(DESCRIPTOR);
               int _result10 = this.GetAutoBrightnessByIR();
               reply.writeNoException();
               reply.writeInt(_result10);
               return true;
            case TRANSACTION_GetProjectorEventStatus:
               data.enforceInterface(DESCRIPTOR);
               int _result11 = this.GetProjectorEventStatus(data.readInt());
               reply.writeNoException();
               reply.writeInt(_result11);
               return true;
            default:
               // Codes not listed here, including unknown ones, are left to the Binder base class.
               return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client-side implementation. Every method takes two pooled Parcels, writes the token and
       * arguments, and makes a blocking transact. It then calls readException and reads the result
       * in the layout the Stub wrote, and recycles both Parcels in finally even when the call
       * throws.
       */
      private static class Proxy implements IProjectorService {
          /**
           * Binder of the remote service; every call goes through it.
           */
          private IBinder mRemote;

         Proxy(  IBinder remote) {
            this.mRemote = remote;
         }

          /**
           * Returns the remote binder, not this wrapper, so passing it on reaches the service
           * itself.
           */
          public IBinder asBinder() {
            return this.mRemote;
         }

          public String getInterfaceDescriptor() {
            return Stub.DESCRIPTOR;
         }

         public ProjectorInfo GetProjectorInfo() throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            ProjectorInfo _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               // Flags 0 makes this a two-way call that blocks until the service has written its
               // reply.
               this.mRemote.transact(Stub.TRANSACTION_GetProjectorInfo, _data, _reply, 0);
               // Rethrows any exception the service wrote to the reply; this must come before
               // reading the result, because the reply starts with that header.
               _reply.readException();
               // Reads the presence flag written by the stub: 0 means the service returned null.
               if (_reply.readInt() != 0) {
                  _result = ProjectorInfo.CREATOR.createFromParcel(_reply);
               } else {
                  _result = null;
               }
            } finally {
               // Both Parcels go back to the pool whether the call succeeded or threw; they must
               // not be used after this.
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public ProjectorUsageInfo[] GetProjectorUsageInfo() throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            ProjectorUsageInfo[] _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               this.mRemote.transact(Stub.TRANSACTION_GetProjectorUsageInfo, _data, _reply, 0);
               _reply.readException();
               // Rebuilds the array from the length and elements written by writeTypedArray on the
               // service side.
               _result = _reply.createTypedArray(ProjectorUsageInfo.CREATOR);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean SetDisplayImageOrientation(int orientation) throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(orientation);
               this.mRemote.transact(Stub.TRANSACTION_SetDisplayImageOrientation, _data, _reply, 0);
               _reply.readException();
               // Any nonzero int counts as success, matching the stub's 1/0 encoding.
               _result = _reply.readInt() != 0;
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int GetDisplayImageOrientation() throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               this.mRemote.transact(Stub.TRANSACTION_GetDisplayImageOrientation, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean SetDisplayImageBrightness(int brightness) throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(brightness);
               this.mRemote.transact(Stub.TRANSACTION_SetDisplayImageBrightness, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt() != 0;
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean SetDisplayImageBrightnessMax(int brightness) throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(brightness);
               this.mRemote.transact(Stub.TRANSACTION_SetDisplayImageBrightnessMax, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt() != 0;
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean SetDisplayImageBrightnessSafety(int brightness) throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(brightness);
               this.mRemote.transact(Stub.TRANSACTION_SetDisplayImageBrightnessSafety, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt() != 0;
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int GetDisplayImageBrightness() throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               this.mRemote.transact(Stub.TRANSACTION_GetDisplayImageBrightness, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean SetDisplayImageSize(int screenWidth, int screenHeight) throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               // Width must be written before height, because the stub reads them in that order.
               _data.writeInt(screenWidth);
               _data.writeInt(screenHeight);
               this.mRemote.transact(Stub.TRANSACTION_SetDisplayImageSize, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt() != 0;
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean SetAutoBrightnessByIR(int mode) throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(mode);
               this.mRemote.transact(Stub.TRANSACTION_SetAutoBrightnessByIR, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt() != 0;
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int GetAutoBrightnessByIR() throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               this.mRemote.transact(Stub.TRANSACTION_GetAutoBrightnessByIR, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Sends the event id and returns the raw int status the service reports for it.
          */
         public int GetProjectorEventStatus(int event_id) throws android.os.RemoteException {
             Parcel _data = Parcel.obtain();
             Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken(Stub.DESCRIPTOR);
               _data.writeInt(event_id);
               this.mRemote.transact(Stub.TRANSACTION_GetProjectorEventStatus, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }
      }
   }
}
