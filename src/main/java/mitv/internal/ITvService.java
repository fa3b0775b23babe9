/*
 * Defines a Binder remote-call contract for a TV system service, together with both ends of its
 * wire protocol. A caller gets an ITvService from Stub.asInterface. In the service's own process
 * that call returns the Stub subclass itself; anywhere else it returns a Proxy. The Proxy writes
 * the interface token and each call's arguments into a Parcel and sends it under a numbered
 * transaction code. Stub.onTransact checks the token, reads the arguments back in the same order,
 * calls the abstract method a concrete subclass implements, and writes a no-exception header
 * followed by any return value. The two sides share only the transaction-code constants and the
 * descriptor text, so each method's code, argument order and value encoding must stay identical in
 * Proxy and Stub.
 */
package mitv.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import mitv.usage.PackageUsage;
import mitv.usage.SourceUsage;

/**
 * The abstract methods at the bottom are the operations a service implementation must supply.
 * Every one is declared to throw RemoteException because through a Proxy it crosses a process
 * boundary. When asInterface returns a local Stub subclass, the same methods are called directly,
 * with no Parcel involved.
 */
public interface ITvService extends IInterface
{
    /**
     * Server-side base class. A concrete service extends Stub, implements the abstract ITvService
     * methods and is published as a Binder. Incoming transactions arrive at onTransact, which
     * decodes them and calls those methods on this same object. Stub also holds the transaction
     * codes and the static asInterface factory that clients use to get either the local object or
     * a Proxy.
     */
    public static abstract class Stub extends Binder implements ITvService
    {
        /**
         * Client-side implementation used when the Binder lives in another process. Every method
         * follows one pattern: obtain a request and a reply Parcel, write the interface token and
         * then the arguments, and call transact synchronously. readException then rethrows any
         * failure the service reported, and any return value is read. Both Parcels are recycled in
         * a finally block whether or not the call failed.
         */
        private static class Proxy implements ITvService
        {
            /**
             * The Binder every call is sent through. It is set once by the constructor and never
             * reassigned, and asBinder hands it back, so giving it to asInterface again wraps the
             * same remote object.
             */
            private IBinder mRemote;

            Proxy(IBinder paramIBinder)
            {
                this.mRemote = paramIBinder;
            }

            /**
             * Returns the wrapped Binder rather than this Proxy. Code that needs the Binder
             * itself, for example to write it into another Parcel, therefore gets the remote
             * object and not the wrapper.
             */
            public IBinder asBinder()
            {
                return this.mRemote;
            }

            /**
             * Returns the same text every method writes as its interface token. It is not sent
             * anywhere by this method and is not one of the ITvService operations.
             */
            public String getInterfaceDescriptor()
            {
                return "mitv.internal.ITvService";
            }

            /**
             * The request is the token followed by one int, and the reply carries only the
             * exception header. Even with no return value the call waits for the reply, so the
             * caller blocks until the service has run the implementation or reported a failure.
             */
            public void diagnoseNetwork(int netType) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeInt(netType);
                    // Flags 0 make this a two-way call: transact blocks until the service's
                    // onTransact returns and has filled the reply Parcel. That wait is what lets
                    // readException on the next line see a failure raised on the service side.
                    this.mRemote.transact(TRANSACTION_diagnoseNetwork, localParcel1, localParcel2, 0);
                    // Reads the header that Stub.onTransact writes with writeNoException. If the
                    // service recorded an exception instead, it is rethrown here in the caller's
                    // thread, and the finally block still recycles both Parcels.
                    localParcel2.readException();
                } finally {
                    // Recycling returns the Parcels to the shared pool and neither may be read
                    // afterwards. This is why the methods that return a value copy it into a local
                    // before the finally block runs.
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * The delay travels as a 64-bit long, so values beyond the int range arrive intact;
             * the stub case for this code reads it back with readLong.
             */
            public void postSystemSleepDelayed(long nanos) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeLong(nanos);
                    this.mRemote.transact(TRANSACTION_postSystemSleepDelayed, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Uses the same layout as postSystemSleepDelayed, the token plus one long, but under
             * its own code. The service tells the two calls apart only by transaction number, not
             * by the payload.
             */
            public void postSystemSleepWithAudio(long nanos) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeLong(nanos);
                    this.mRemote.transact(TRANSACTION_postSystemSleepWithAudio, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * The payload is the long delay followed by the reboot flag as an int. The stub reads
             * them in that order, so swapping these two writes would garble both values on the
             * service side.
             */
            public void postSystemShutdownDelayed(long nanos, boolean reboot) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeLong(nanos);
                    // Booleans travel as ints: true becomes 1 and false becomes 0. The stub
                    // decodes with != 0, so any non-zero int would also count as true.
                    localParcel1.writeInt(reboot ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_postSystemShutdownDelayed, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends the time window as two longs, beginTime first, and returns the list the
             * service produced. The result may be null: writeTypedList marks a null list with a
             * count of -1, and createTypedArrayList turns that back into null.
             */
            public List<PackageUsage> queryAllPackageUsageInfo(long beginTime, long endTime)
                throws RemoteException
            {
                // Initialised only so the variable is definitely assigned. If transact or
                // readException throws, the method leaves before the return, so this null is never
                // handed back for a failed call.
                List<PackageUsage> localList1 = null;
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeLong(beginTime);
                    localParcel1.writeLong(endTime);
                    this.mRemote.transact(TRANSACTION_queryAllPackageUsageInfo, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // Builds each element with PackageUsage.CREATOR from the count and the
                    // per-element presence ints that writeTypedList put in the reply. The CREATOR
                    // must therefore read exactly what PackageUsage.writeToParcel wrote on the
                    // service side.
                    localList1 = localParcel2.createTypedArrayList(PackageUsage.CREATOR);
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return localList1;
            }

            /**
             * The payload order is name, beginTime, endTime. The reply holds a presence int
             * followed, when that int is non-zero, by the flattened PackageUsage. A zero flag
             * gives null, so callers must handle null whenever the implementation returned it.
             */
            public PackageUsage queryPackageUsageInfo(String name, long beginTime, long endTime) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                PackageUsage localPackageUsage = null;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(name);
                    localParcel1.writeLong(beginTime);
                    localParcel1.writeLong(endTime);
                    mRemote.transact(TRANSACTION_queryPackageUsageInfo, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // The object is read only when the stub wrote 1 ahead of it. A null result
                    // sends just the 0, so calling the CREATOR unconditionally would read past the
                    // end of the reply data.
                    if (localParcel2.readInt() != 0) {
                        localPackageUsage = PackageUsage.CREATOR.createFromParcel(localParcel2);
                    }
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return localPackageUsage;
            }


            /**
             * Mirrors queryAllPackageUsageInfo with SourceUsage elements: two longs go out and a
             * typed list comes back. The result is null when the service returned a null list.
             */
            public List<SourceUsage> queryAllSourceUsageInfo(long beginTime, long endTime) throws RemoteException {
                List<SourceUsage> localList1 = null;
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();

                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeLong(beginTime);
                    localParcel1.writeLong(endTime);
                    mRemote.transact(TRANSACTION_queryAllSourceUsageInfo, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    localList1 = localParcel2.createTypedArrayList(SourceUsage.CREATOR);
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return localList1;
            }

            /**
             * Sends only the token, and the reply carries a Binder reference. The caller receives
             * a raw IBinder; turning it into a usable interface is left to the caller. The result
             * is null when the service wrote a null Binder.
             */
            public IBinder getTvEventLogService() throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                IBinder localIBinder = null;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    mRemote.transact(TRANSACTION_getTvEventLogService, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // A Binder is read with readStrongBinder rather than as plain data, so the
                    // caller gets a reference to the object the service passed back, not a
                    // flattened copy of it.
                    localIBinder = localParcel2.readStrongBinder();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return localIBinder;
            }

            /**
             * Sends the accessory name as a string and returns whatever Binder the service wrote
             * for it, which may be null.
             */
            public IBinder getAccessoryService(String accessoryName) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                IBinder localIBinder = null;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(accessoryName);
                    this.mRemote.transact(TRANSACTION_getAccessoryService, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    localIBinder = localParcel2.readStrongBinder();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return localIBinder;
            }

            /**
             * Writes the name first and the Binder second. The stub case for
             * TRANSACTION_addAccessoryService reads them in that same order before calling the
             * implementation.
             */
            public void addAccessoryService(String accessoryName, IBinder accessoryService) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(accessoryName);
                    // writeStrongBinder passes a reference to the caller's Binder object, so calls
                    // the service later makes on it reach the caller's process. A null Binder is
                    // written as a null reference.
                    localParcel1.writeStrongBinder(accessoryService);
                    this.mRemote.transact(TRANSACTION_addAccessoryService, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * One string goes out and one string comes back. A null result from the service
             * arrives as null, because readString reverses writeString's null marker.
             */
            public String queryTvConfigByKey(String key) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                String result = null;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(key);
                    this.mRemote.transact(TRANSACTION_queryTvConfigByKey, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = localParcel2.readString();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * The key is written before the value and read back in that order. The result is true
             * only when the reply int is non-zero; the stub writes 1 or 0 from the
             * implementation's boolean.
             */
            public boolean systemPropertiesSet(String key, String value) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                boolean result = false;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(key);
                    localParcel1.writeString(value);
                    this.mRemote.transact(TRANSACTION_systemPropertiesSet, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = (localParcel2.readInt() != 0);
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * Same wire shape as systemPropertiesSet, two strings out and a boolean back, but
             * under TRANSACTION_writeSystemFile. The first string is the path and the second the
             * data, and the stub reads them in that order.
             */
            public boolean writeSystemFile(String path, String data) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                boolean result = false;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(path);
                    localParcel1.writeString(data);
                    this.mRemote.transact(TRANSACTION_writeSystemFile, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = (localParcel2.readInt() != 0);
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * Sends a single string and returns the implementation's boolean, decoded from the
             * reply int. What true or false means is left to the implementation.
             */
            public boolean runSystemCommand(String cmdline) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                boolean result = false;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(cmdline);
                    this.mRemote.transact(TRANSACTION_runSystemCommand, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = (localParcel2.readInt() != 0);
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * Sends the key string and then a 32-bit float. The stub calls readFloat after
             * readString, so the value must stay a float on both sides, and a non-zero reply int
             * becomes true.
             */
            public boolean settingsPutFloat(String key, float value) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                boolean result = false;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(key);
                    localParcel1.writeFloat(value);
                    this.mRemote.transact(TRANSACTION_settingsPutFloat, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = (localParcel2.readInt() != 0);
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * The default travels to the service together with the key, so any fallback to it
             * happens remotely. The float returned is whatever the implementation produced; if it
             * hands defValue back unchanged, the caller receives exactly the value it sent.
             */
            public float settingsGetFloat(String key, float defValue) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                float result = 0.0F;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(key);
                    // defValue follows the key in the request; the stub reads it into its local
                    // def and passes both values to settingsGetFloat.
                    localParcel1.writeFloat(defValue);
                    this.mRemote.transact(TRANSACTION_settingsGetFloat, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = localParcel2.readFloat();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * Int counterpart of settingsPutFloat: the key string, then the value as an int, with
             * a boolean decoded from the reply.
             */
            public boolean settingsPutInt(String key, int value) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                boolean result = false;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(key);
                    localParcel1.writeInt(value);
                    this.mRemote.transact(TRANSACTION_settingsPutInt, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = (localParcel2.readInt() != 0);
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }


            /**
             * Sends the key and the default as a string plus an int, and returns the int from the
             * reply unchanged. The local's initial 0 is never returned, because any failure throws
             * before the return.
             */
            public int settingsGetInt(String key, int defValue) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                int result = 0;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(key);
                    localParcel1.writeInt(defValue);
                    this.mRemote.transact(TRANSACTION_settingsGetInt, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = localParcel2.readInt();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * Same bytes as settingsPutFloat, sent under TRANSACTION_settingsPutFloatSystem. The
             * two calls differ only by transaction code, and any difference in effect lies in the
             * implementation.
             */
            public boolean settingsPutFloatSystem(String key, float value) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                boolean result = false;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(key);
                    localParcel1.writeFloat(value);
                    this.mRemote.transact(TRANSACTION_settingsPutFloatSystem, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = (localParcel2.readInt() != 0);
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * Differs from settingsGetFloat only by transaction code: the key and default go out
             * and a float comes back.
             */
            public float settingsGetFloatSystem(String key, float defValue) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                float result = 0.0F;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(key);
                    localParcel1.writeFloat(defValue);
                    this.mRemote.transact(TRANSACTION_settingsGetFloatSystem, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = localParcel2.readFloat();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * Returns from inside the try. Java evaluates the return value first and runs the
             * finally block afterwards, so the reply is fully read before it is recycled.
             */
            public boolean settingsPutIntSystem(String key, int value) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(key);
                    localParcel1.writeInt(value);
                    this.mRemote.transact(TRANSACTION_settingsPutIntSystem, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // Equivalent to readInt() != 0: any non-zero int from the stub, which writes 1
                    // for true, yields true.
                    boolean bool = false;
                    if (localParcel2.readInt() != 0) {
                        bool = true;
                    }
                    return bool;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Int variant of settingsGetFloatSystem: the key and default go out and the
             * implementation's int comes back, under its own code.
             */
            public int settingsGetIntSystem(String key, int defValue) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                int n = 0;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeString(key);
                    localParcel1.writeInt(defValue);
                    this.mRemote.transact(TRANSACTION_settingsGetIntSystem, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    n = localParcel2.readInt();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return n;
            }

            /**
             * Five fields go out in a fixed order: switchOnly as an int, formerSrc, the token
             * Binder, delayTime, then isAsync as an int. The stub reads them in the same sequence,
             * and the reply carries only the exception header.
             */
            public void setInputSource(boolean switchOnly, int formerSrc, IBinder token, int delayTime, boolean isAsync) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    // true is sent as 1 and false as 0; the stub counts any non-zero value as
                    // true.
                    localParcel1.writeInt(switchOnly?1:0);
                    localParcel1.writeInt(formerSrc);
                    // The token is sent as a Binder reference, so the service receives a reference
                    // to the caller's object rather than a copy. A null token is sent as a null
                    // reference.
                    localParcel1.writeStrongBinder(token);

                    // delayTime comes after the Binder, and the stub reads it after
                    // readStrongBinder. Inserting a field before the token on only one side would
                    // shift every later read.
                    localParcel1.writeInt(delayTime);
                    localParcel1.writeInt(isAsync ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setInputSource, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Four ints in x, y, width, height order. setScaleWindow and moveScaleWindow send
             * identical payloads and differ only in transaction code.
             */
            public void setScaleWindow(int x, int y, int width, int height) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeInt(x);
                    localParcel1.writeInt(y);
                    localParcel1.writeInt(width);
                    localParcel1.writeInt(height);
                    this.mRemote.transact(TRANSACTION_setScaleWindow, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * format comes first, then the token Binder, then the four edges in left, top, right,
             * bottom order. The stub reads exactly this sequence.
             */
            public void setCropWindow(int format, IBinder token, int left, int top, int right, int bottom) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeInt(format);
                    // The Binder sits between format and the edge ints, so the stub's
                    // readStrongBinder has to stay at that same position among its reads.
                    localParcel1.writeStrongBinder(token);
                    localParcel1.writeInt(left);
                    localParcel1.writeInt(top);
                    localParcel1.writeInt(right);
                    localParcel1.writeInt(bottom);
                    this.mRemote.transact(TRANSACTION_setCropWindow, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Same four ints as setScaleWindow, sent under TRANSACTION_moveScaleWindow; any
             * difference in behaviour comes from the implementation.
             */
            public void moveScaleWindow(int x, int y, int width, int height) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeInt(x);
                    localParcel1.writeInt(y);
                    localParcel1.writeInt(width);
                    localParcel1.writeInt(height);
                    this.mRemote.transact(TRANSACTION_moveScaleWindow, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends only the token; the reply int is decoded to true when non-zero.
             */
            public boolean hasPendingOperation() throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                boolean result = false;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    this.mRemote.transact(TRANSACTION_hasPendingOperation, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = (localParcel2.readInt() != 0);
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * One int goes out and a boolean comes back; the stub writes 1 for true and 0 for
             * false.
             */
            public boolean informDisplayWindowReady(int src) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                boolean result = false;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeInt(src);
                    this.mRemote.transact(TRANSACTION_informDisplayWindowReady, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    result = (localParcel2.readInt() != 0);
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return result;
            }

            /**
             * Sends needLock as an int, then mode, then the token Binder. setAspectRadioMode sends
             * the identical layout under its own code.
             */
            public void set3DMode(boolean needLock, int mode, IBinder token) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeInt(needLock?1:0);
                    localParcel1.writeInt(mode);
                    localParcel1.writeStrongBinder(token);
                    this.mRemote.transact(TRANSACTION_set3DMode, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Same three fields as set3DMode, in the same order; only
             * TRANSACTION_setAspectRadioMode tells the two calls apart.
             */
            public void setAspectRadioMode(boolean needLock, int mode, IBinder token) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeInt(needLock?1:0);
                    localParcel1.writeInt(mode);
                    localParcel1.writeStrongBinder(token);
                    this.mRemote.transact(TRANSACTION_setAspectRadioMode, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * One int goes out and one int comes back, with no encoding beyond the raw value the
             * implementation returned.
             */
            public int getRecommendedBestSceneMode(int src) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                int n = 0;
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeInt(src);
                    this.mRemote.transact(TRANSACTION_getRecommendedBestSceneMode, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    n = localParcel2.readInt();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return n;
            }

             /**
              * The flag travels as 1 or 0. The reply has only the exception header, so the caller
              * learns of a failure only through a thrown exception.
              */
             public void saveSpeakerState(boolean on) throws RemoteException {
                 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     localParcel1.writeInt(on?1:0);
                     this.mRemote.transact(TRANSACTION_saveSpeakerState, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
             }

             /**
              * Pairs with saveSpeakerState: it sends no arguments, and the reply int is mapped to
              * true when non-zero.
              */
             public boolean getSpeakerState() throws RemoteException {
                 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 boolean result = false;
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     this.mRemote.transact(TRANSACTION_getSpeakerState, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     result = (localParcel2.readInt() != 0);
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
                 return result;
             }

             /**
              * Same shape as saveSpeakerState, one boolean sent as an int, under
              * TRANSACTION_saveVirtualSurround.
              */
             public void saveVirtualSurround(boolean on) throws RemoteException {
                 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     localParcel1.writeInt(on?1:0);
                     this.mRemote.transact(TRANSACTION_saveVirtualSurround, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
             }

             /**
              * Reads back a boolean encoded as an int, matching the stub's result ? 1 : 0.
              */
             public boolean getVirtualSurround() throws RemoteException {
                 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 boolean result = false;
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     this.mRemote.transact(TRANSACTION_getVirtualSurround, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     result = (localParcel2.readInt() != 0);
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
                 return result;
             }

             /**
              * mode is written before the token Binder, and the stub case reads the int first and
              * then calls readStrongBinder.
              */
             public void saveSoundEffectMode(int mode, IBinder token) throws RemoteException {
                 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     localParcel1.writeInt(mode);
                     localParcel1.writeStrongBinder(token);
                     this.mRemote.transact(TRANSACTION_saveSoundEffectMode, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
             }

             /**
              * Sends no arguments and returns the int the implementation produced.
              */
             public int getSoundEffectMode() throws RemoteException {
                 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 int n = 0;
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     this.mRemote.transact(TRANSACTION_getSoundEffectMode, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     n = localParcel2.readInt();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
                 return n;
             }

             /**
              * Sends one int and expects no value back; the matching getter uses the next
              * transaction code.
              */
             public void saveDolbyAmpType(int type) throws RemoteException {
            	 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     localParcel1.writeInt(type);
                     this.mRemote.transact(TRANSACTION_saveDolbyAmpType, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
            	 
             }

             /**
              * Returns the raw int from the reply; the initial 0 is never returned, because any
              * failure throws first.
              */
             public int getDolbyAmpType() throws RemoteException {
                 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 int n = 0;
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     this.mRemote.transact(TRANSACTION_getDolbyAmpType, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     n = localParcel2.readInt();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
                 return n;
             }
             
             /**
              * Sends one int under its own code; nothing comes back except the exception header.
              */
             public void broadcastExternalAmpStateChanged(int mode) throws RemoteException {
            	 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     localParcel1.writeInt(mode);
                     this.mRemote.transact(TRANSACTION_broadcastExternalAmpStateChanged, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
             }

             /**
              * A boolean setter encoded as 1 or 0; getSoundAuxOutOn reads the value back under the
              * next code.
              */
             public void saveSoundAuxOutOn(boolean on) throws RemoteException {
            	 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     localParcel1.writeInt(on?1:0);
                     this.mRemote.transact(TRANSACTION_saveSoundAuxOutOn, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
             }

             /**
              * Returns true for any non-zero reply int.
              */
             public boolean getSoundAuxOutOn() throws RemoteException {
                 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 boolean result = false;
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     this.mRemote.transact(TRANSACTION_getSoundAuxOutOn, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     result = (localParcel2.readInt() != 0);
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
                 return result;
             }

             /**
              * Sends a device id as a plain int; no value is returned.
              */
             public void saveSoundOutputDevice(int id) throws RemoteException {
            	 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     localParcel1.writeInt(id);
                     this.mRemote.transact(TRANSACTION_saveSoundOutputDevice, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
             }

             /**
              * Same payload as saveSoundOutputDevice, one int, but under
              * TRANSACTION_broadcastSoundOutputDeviceChanged, so the service tells the two calls
              * apart only by code.
              */
             public void broadcastSoundOutputDeviceChanged(int id) throws RemoteException {
            	 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     localParcel1.writeInt(id);
                     this.mRemote.transact(TRANSACTION_broadcastSoundOutputDeviceChanged, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
             }

             /**
              * Returns the int the stub wrote from the implementation's getSoundOutputDevice
              * result.
              */
             public int getSoundOutputDevice() throws RemoteException {
                 Parcel localParcel1 = Parcel.obtain();
                 Parcel localParcel2 = Parcel.obtain();
                 int n = 0;
                 try {
                     localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                     this.mRemote.transact(TRANSACTION_getSoundOutputDevice, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     n = localParcel2.readInt();
                 } finally {
                     localParcel2.recycle();
                     localParcel1.recycle();
                 }
                 return n;
             }


             /**
              * The level setters from here on each send one int and get one int back. The returned
              * int is whatever the implementation produced, and the Proxy passes it through
              * without interpreting it.
              */
             public int setCenterVolume(int value) throws RemoteException {
         		  Parcel localParcel1 = Parcel.obtain();
         		  Parcel localParcel2 = Parcel.obtain();
         		  int retValue = 0;
         		  try {
         			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
         			  localParcel1.writeInt(value);
         			  mRemote.transact(TRANSACTION_setCenterVolume, localParcel1, localParcel2, 0);
                      localParcel2.readException();
                      retValue = localParcel2.readInt();
         		  } finally {
                      localParcel2.recycle();
                      localParcel1.recycle();
                  }
         		  return retValue;			  
             }

             /**
              * Same one-int-in, one-int-out shape as setCenterVolume, under
              * TRANSACTION_setTopFiringVolume; getTopFiringVolume is the read side.
              */
             public int setTopFiringVolume(int value) throws RemoteException {
         		  Parcel localParcel1 = Parcel.obtain();
         		  Parcel localParcel2 = Parcel.obtain();
         		  int retValue = 0;
         		  try {
         			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
         			  localParcel1.writeInt(value);
         			  mRemote.transact(TRANSACTION_setTopFiringVolume, localParcel1, localParcel2, 0);
                      localParcel2.readException();
                      retValue = localParcel2.readInt();
         		  } finally {
                      localParcel2.recycle();
                      localParcel1.recycle();
                  }
                  return retValue;			  
              }

             /**
              * Sends the value as an int and returns the implementation's int; the matching
              * getter's code is this code plus 12.
              */
             public int setSubwooferLeftVolume(int value) throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  localParcel1.writeInt(value);
          			  mRemote.transact(TRANSACTION_setSubwooferLeftVolume, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }


             /**
              * Same shape as the other level setters; the value is passed as a raw int without
              * range checks on this side.
              */
             public int setSubwooferCutOffFrequency(int value) throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  localParcel1.writeInt(value);
          			  mRemote.transact(TRANSACTION_setSubwooferCutOffFrequency, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }


             /**
              * Sends one int under TRANSACTION_setSroundVolume and returns the int the stub wrote
              * back.
              */
             public int setSroundVolume(int value) throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  localParcel1.writeInt(value);
          			  mRemote.transact(TRANSACTION_setSroundVolume, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * The auth setters follow the same one-int-in, one-int-out shape. Each has a matching
              * getter under a code twelve places later: TRANSACTION_authSetServiceMode is
              * FIRST_CALL_TRANSACTION + 39, and TRANSACTION_authGetServiceMode is + 51.
              */
             public int authSetServiceMode(int value) throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  localParcel1.writeInt(value);
          			  mRemote.transact(TRANSACTION_authSetServiceMode, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }


             /**
              * Sends the value as an int and returns the int the implementation returned;
              * authGetBmValue reads it back.
              */
             public int authSetBmValue(int value) throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  localParcel1.writeInt(value);
          			  mRemote.transact(TRANSACTION_authSetBmValue, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * Same shape as authSetBmValue under its own code; the reply int is passed through
              * unchanged.
              */
             public int authSetUpmix(int value) throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  localParcel1.writeInt(value);
          			  mRemote.transact(TRANSACTION_authSetUpmix, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }


             /**
              * One int goes out and one int comes back, under TRANSACTION_authSetVirt.
              */
             public int authSetVirt(int value) throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  localParcel1.writeInt(value);
          			  mRemote.transact(TRANSACTION_authSetVirt, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * One int goes out and one int comes back, under TRANSACTION_authSetPost.
              */
             public int authSetPost(int value) throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  localParcel1.writeInt(value);
          			  mRemote.transact(TRANSACTION_authSetPost, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * One int goes out and one int comes back, under TRANSACTION_authSetDrc.
              */
             public int authSetDrc(int value) throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  localParcel1.writeInt(value);
          			  mRemote.transact(TRANSACTION_authSetDrc, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * The last auth setter. Its code is FIRST_CALL_TRANSACTION + 45, and its getter
              * authGetHfilt uses + 57.
              */
             public int authSetHfilt(int value) throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  localParcel1.writeInt(value);
          			  mRemote.transact(TRANSACTION_authSetHfilt, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * Getter counterpart of setCenterVolume: it sends only the token and gets one int
              * back.
              */
             public int getCenterVolume() throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  mRemote.transact(TRANSACTION_getCenterVolume, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * Sends only the token and returns the reply int.
              */
             public int getTopFiringVolume() throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  mRemote.transact(TRANSACTION_getTopFiringVolume, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * Sends only the token and returns the reply int.
              */
             public int getSubwooferLeftVolume() throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  mRemote.transact(TRANSACTION_getSubwooferLeftVolume, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * Sends only the token and returns the int the implementation produced.
              */
             public int getSubwooferCutOffFrequency() throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  mRemote.transact(TRANSACTION_getSubwooferCutOffFrequency, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * Sends only the token and returns the reply int, under TRANSACTION_getSroundVolume.
              */
             public int getSroundVolume() throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  mRemote.transact(TRANSACTION_getSroundVolume, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }

             /**
              * First of the auth getters, each sending only the token and returning one int. Their
              * codes run from FIRST_CALL_TRANSACTION + 51 to + 57, in the same order as the
              * setters.
              */
             public int authGetServiceMode() throws RemoteException {
           		  Parcel localParcel1 = Parcel.obtain();
           		  Parcel localParcel2 = Parcel.obtain();
           		  int retValue = 0;
           		  try {
           			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
           			  mRemote.transact(TRANSACTION_authGetServiceMode, localParcel1, localParcel2, 0);
                        localParcel2.readException();
                        retValue = localParcel2.readInt();
           		  } finally {
                        localParcel2.recycle();
                        localParcel1.recycle();
                    }
          		  return retValue;			  
             }

             /**
              * Sends only the token and returns the reply int.
              */
             public int authGetBmValue() throws RemoteException {
          		  Parcel localParcel1 = Parcel.obtain();
          		  Parcel localParcel2 = Parcel.obtain();
          		  int retValue = 0;
          		  try {
          			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
          			  mRemote.transact(TRANSACTION_authGetBmValue, localParcel1, localParcel2, 0);
                       localParcel2.readException();
                       retValue = localParcel2.readInt();
          		  } finally {
                       localParcel2.recycle();
                       localParcel1.recycle();
                   }
         		  return retValue;			  
             }


            /**
             * Sends only the token and returns the reply int.
             */
            public int authGetUpmix() throws RemoteException {
         		  Parcel localParcel1 = Parcel.obtain();
         		  Parcel localParcel2 = Parcel.obtain();
         		  int retValue = 0;
         		  try {
         			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
         			  mRemote.transact(TRANSACTION_authGetUpmix, localParcel1, localParcel2, 0);
                      localParcel2.readException();
                      retValue = localParcel2.readInt();
         		  } finally {
                      localParcel2.recycle();
                      localParcel1.recycle();
                  }
        		  return retValue;			  
            }


            /**
             * Sends only the token and returns the reply int.
             */
            public int authGetVirt() throws RemoteException {
         		  Parcel localParcel1 = Parcel.obtain();
         		  Parcel localParcel2 = Parcel.obtain();
         		  int retValue = 0;
         		  try {
         			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
         			  mRemote.transact(TRANSACTION_authGetVirt, localParcel1, localParcel2, 0);
                      localParcel2.readException();
                      retValue = localParcel2.readInt();
         		  } finally {
                      localParcel2.recycle();
                      localParcel1.recycle();
                  }
        		  return retValue;			  
            }


            /**
             * Sends only the token and returns the reply int.
             */
            public int authGetPost() throws RemoteException {
         		  Parcel localParcel1 = Parcel.obtain();
         		  Parcel localParcel2 = Parcel.obtain();
         		  int retValue = 0;
         		  try {
         			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
         			  mRemote.transact(TRANSACTION_authGetPost, localParcel1, localParcel2, 0);
                      localParcel2.readException();
                      retValue = localParcel2.readInt();
         		  } finally {
                      localParcel2.recycle();
                      localParcel1.recycle();
                  }
        		  return retValue;			  
            }


            /**
             * Sends only the token and returns the reply int.
             */
            public int authGetDrc() throws RemoteException {
         		  Parcel localParcel1 = Parcel.obtain();
         		  Parcel localParcel2 = Parcel.obtain();
         		  int retValue = 0;
         		  try {
         			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
         			  mRemote.transact(TRANSACTION_authGetDrc, localParcel1, localParcel2, 0);
                      localParcel2.readException();
                      retValue = localParcel2.readInt();
         		  } finally {
                      localParcel2.recycle();
                      localParcel1.recycle();
                  }
        		  return retValue;			  
            }


            /**
             * Sends only the token and returns the reply int.
             */
            public int authGetHfilt() throws RemoteException {
         		  Parcel localParcel1 = Parcel.obtain();
         		  Parcel localParcel2 = Parcel.obtain();
         		  int retValue = 0;
         		  try {
         			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
         			  mRemote.transact(TRANSACTION_authGetHfilt, localParcel1, localParcel2, 0);
                      localParcel2.readException();
                      retValue = localParcel2.readInt();
         		  } finally {
                      localParcel2.recycle();
                      localParcel1.recycle();
                  }
        		  return retValue;			  
            }




            /**
             * Decodes the reply int with == 0 ? false : true, which is the same as != 0; the stub
             * writes 1 for true.
             */
            public boolean isDspIsDolbyFormat() throws RemoteException {
     		  Parcel localParcel1 = Parcel.obtain();
     		  Parcel localParcel2 = Parcel.obtain();
     		  boolean retValue = false;
     		  try {
     			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
     			  mRemote.transact(TRANSACTION_isDspIsDolbyFormat, localParcel1, localParcel2, 0);
                  localParcel2.readException();
                  retValue = localParcel2.readInt()==0?false:true;
    		  
    		  } finally {
    			  localParcel2.recycle();
    			  localParcel1.recycle();
              }
     		  
    		  return retValue;
            }
            
            /**
             * The enable argument is a plain int rather than a boolean, so the service receives it
             * unchanged and may use values other than 0 and 1. The int the implementation returns
             * comes back unchanged.
             */
            public int setCodecEqDrcEnable(int enable) throws RemoteException {
        		  Parcel localParcel1 = Parcel.obtain();
        		  Parcel localParcel2 = Parcel.obtain();
        		  int retValue = 0;
        		  try {
        			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
        			  localParcel1.writeInt(enable);
        			  mRemote.transact(TRANSACTION_setCodecEqDrcEnable, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     retValue = localParcel2.readInt();
        		  } finally {
        			  localParcel2.recycle();
        			  localParcel1.recycle();
                 }
        		  return retValue;			  
            }

            /**
             * Sends only the token and returns the status int the implementation produced.
             */
            public int getCodecEqDrcStatus() throws RemoteException {
        		  Parcel localParcel1 = Parcel.obtain();
        		  Parcel localParcel2 = Parcel.obtain();
        		  int retValue = 0;
        		  try {
        			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
        			  mRemote.transact(TRANSACTION_getCodecEqDrcStatus, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     retValue = localParcel2.readInt();
        		  } finally {
        			  localParcel2.recycle();
        			  localParcel1.recycle();
                }
       		  return retValue;			  
           }

            /**
             * Sends the mode as an int and returns the implementation's int;
             * getDtsCertifactionMode uses a code two places later.
             */
            public int setDtsCertifactionMode(int mode) throws RemoteException {
        		  Parcel localParcel1 = Parcel.obtain();
        		  Parcel localParcel2 = Parcel.obtain();
        		  int retValue = 0;
        		  try {
        			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
        			  localParcel1.writeInt(mode);
        			  mRemote.transact(TRANSACTION_setDtsCertifactionMode, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     retValue = localParcel2.readInt();
        		  } finally {
        			  localParcel2.recycle();
        			  localParcel1.recycle();
                }
        		  return retValue;			  
            }
         
            /**
             * Like setCodecEqDrcEnable, enable is an int passed through as is, with an int result.
             */
            public int setDtsDrcEnable(int enable) throws RemoteException {
         		  Parcel localParcel1 = Parcel.obtain();
         		  Parcel localParcel2 = Parcel.obtain();
         		  int retValue = 0;
         		  try {
         			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
         			  localParcel1.writeInt(enable);
         			  mRemote.transact(TRANSACTION_setDtsDrcEnable, localParcel1, localParcel2, 0);
                      localParcel2.readException();
                      retValue = localParcel2.readInt();
         		  } finally {
         			  localParcel2.recycle();
         			  localParcel1.recycle();
                 }
         		  return retValue;			  
            }


            
            /**
             * Sends only the token and returns the reply int.
             */
            public int getDtsCertifactionMode() throws RemoteException {
        		  Parcel localParcel1 = Parcel.obtain();
        		  Parcel localParcel2 = Parcel.obtain();
        		  int retValue = 0;
        		  try {
        			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
        			  mRemote.transact(TRANSACTION_getDtsCertifactionMode, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     retValue = localParcel2.readInt();
        		  } finally {
        			  localParcel2.recycle();
        			  localParcel1.recycle();
                }
        		  return retValue;			  
            }
         
            
            /**
             * Sends only the token and returns the reply int.
             */
            public int getDtsDrc() throws RemoteException {
        		  Parcel localParcel1 = Parcel.obtain();
        		  Parcel localParcel2 = Parcel.obtain();
        		  int retValue = 0;
        		  try {
        			  localParcel1.writeInterfaceToken("mitv.internal.ITvService");
        			  mRemote.transact(TRANSACTION_getDtsDrc, localParcel1, localParcel2, 0);
                     localParcel2.readException();
                     retValue = localParcel2.readInt();
        		  } finally {
        			  localParcel2.recycle();
        			  localParcel1.recycle();
                }
        		  return retValue;			  
            }

            /**
             * Returns a 64-bit value read with readLong. setScreenSaverTimeout sends only an int;
             * setScreenSaverTimeoutMillis is the setter that sends a long.
             */
            public long getScreenSaverTimeout() throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    this.mRemote.transact(TRANSACTION_getScreenSaverTimeout, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // Read into a local and returned inside the try; the finally block runs
                    // afterwards, so readLong completes before the reply is recycled.
                    long result = localParcel2.readLong();
                    return result;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            
            /**
             * Sends the time as a 32-bit int under FIRST_CALL_TRANSACTION + 66. A value wider than
             * an int has to go through setScreenSaverTimeoutMillis.
             */
            public void setScreenSaverTimeout( int time) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeInt(time);
                    this.mRemote.transact(TRANSACTION_setScreenSaverTimeout, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Sends a long under its own code, FIRST_CALL_TRANSACTION + 67. The stub reads it with
             * readLong, so both sides must keep the 64-bit type.
             */
            public void setScreenSaverTimeoutMillis( long time) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    localParcel1.writeLong(time);
                    this.mRemote.transact(TRANSACTION_setScreenSaverTimeoutMillis, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Here the Binder goes first and the boolean second, the reverse of set3DMode, where
             * the Binder comes last. The stub case reads readStrongBinder before readInt.
             */
            public void setScreenSaverEnabled(IBinder token, boolean enable) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("mitv.internal.ITvService");
                    // Passes the caller's token object by reference; a null token is written as a
                    // null reference.
                    localParcel1.writeStrongBinder(token);
                    localParcel1.writeInt(enable ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setScreenSaverEnabled, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
         
        };


        /**
         * The interface token that every request starts with. The Proxy and many stub cases use
         * the same text as a literal instead of this constant, so all copies must change together,
         * or enforceInterface will reject every call.
         */
        private static final String DESCRIPTOR = "mitv.internal.ITvService";
        /**
         * Transaction codes count up from IBinder.FIRST_CALL_TRANSACTION. Proxy and Stub use these
         * same constants, but a client built against a different numbering would reach a different
         * method. FIRST_CALL_TRANSACTION is 1, so this code is 1 and
         * TRANSACTION_getScreenSaverTimeout is 1 + 65 = 66.
         */
        static final int TRANSACTION_systemPropertiesSet = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_writeSystemFile = IBinder.FIRST_CALL_TRANSACTION+1;
        static final int TRANSACTION_runSystemCommand = IBinder.FIRST_CALL_TRANSACTION+2;
        static final int TRANSACTION_settingsPutFloat = IBinder.FIRST_CALL_TRANSACTION+3;
        static final int TRANSACTION_settingsGetFloat = IBinder.FIRST_CALL_TRANSACTION+4;
        static final int TRANSACTION_settingsPutInt = IBinder.FIRST_CALL_TRANSACTION+5;
        static final int TRANSACTION_settingsGetInt = IBinder.FIRST_CALL_TRANSACTION+6;
        static final int TRANSACTION_settingsPutFloatSystem = IBinder.FIRST_CALL_TRANSACTION+7;
        static final int TRANSACTION_settingsGetFloatSystem = IBinder.FIRST_CALL_TRANSACTION+8;
        static final int TRANSACTION_settingsPutIntSystem = IBinder.FIRST_CALL_TRANSACTION+9;
        static final int TRANSACTION_settingsGetIntSystem = IBinder.FIRST_CALL_TRANSACTION+10;
        static final int TRANSACTION_setInputSource = IBinder.FIRST_CALL_TRANSACTION+11;
        static final int TRANSACTION_setScaleWindow = IBinder.FIRST_CALL_TRANSACTION+12;
        static final int TRANSACTION_setCropWindow = IBinder.FIRST_CALL_TRANSACTION+13;
        static final int TRANSACTION_moveScaleWindow = IBinder.FIRST_CALL_TRANSACTION+14;
        static final int TRANSACTION_hasPendingOperation = IBinder.FIRST_CALL_TRANSACTION+15;
        static final int TRANSACTION_informDisplayWindowReady = IBinder.FIRST_CALL_TRANSACTION+16;
        static final int TRANSACTION_set3DMode= IBinder.FIRST_CALL_TRANSACTION+17;
        static final int TRANSACTION_setAspectRadioMode= IBinder.FIRST_CALL_TRANSACTION+18;
        static final int TRANSACTION_getRecommendedBestSceneMode= IBinder.FIRST_CALL_TRANSACTION+19;
        static final int TRANSACTION_saveSpeakerState= IBinder.FIRST_CALL_TRANSACTION+20;
        static final int TRANSACTION_getSpeakerState= IBinder.FIRST_CALL_TRANSACTION+21;
        static final int TRANSACTION_saveVirtualSurround= IBinder.FIRST_CALL_TRANSACTION+22;
        static final int TRANSACTION_getVirtualSurround= IBinder.FIRST_CALL_TRANSACTION+23;
        static final int TRANSACTION_saveSoundEffectMode= IBinder.FIRST_CALL_TRANSACTION+24;
        static final int TRANSACTION_getSoundEffectMode= IBinder.FIRST_CALL_TRANSACTION+25;
        static final int TRANSACTION_saveDolbyAmpType= IBinder.FIRST_CALL_TRANSACTION+26;
        static final int TRANSACTION_getDolbyAmpType= IBinder.FIRST_CALL_TRANSACTION+27;
        static final int TRANSACTION_broadcastExternalAmpStateChanged= IBinder.FIRST_CALL_TRANSACTION+28;
        static final int TRANSACTION_saveSoundAuxOutOn= IBinder.FIRST_CALL_TRANSACTION+29;
        static final int TRANSACTION_getSoundAuxOutOn= IBinder.FIRST_CALL_TRANSACTION+30;
        static final int TRANSACTION_saveSoundOutputDevice= IBinder.FIRST_CALL_TRANSACTION+31;
        static final int TRANSACTION_broadcastSoundOutputDeviceChanged= IBinder.FIRST_CALL_TRANSACTION+32;
        static final int TRANSACTION_getSoundOutputDevice= IBinder.FIRST_CALL_TRANSACTION+33;

        
        /**
         * Codes 34–38 are the level setters and 39–45 the auth setters; 46–50 and 51–57 are their
         * getters in the same order. Each getter is therefore its setter's code plus 12, for
         * example 34 and 46.
         */
        static final int TRANSACTION_setCenterVolume = IBinder.FIRST_CALL_TRANSACTION+34;
        static final int TRANSACTION_setTopFiringVolume = IBinder.FIRST_CALL_TRANSACTION+35;
        static final int TRANSACTION_setSubwooferLeftVolume = IBinder.FIRST_CALL_TRANSACTION+36;
        static final int TRANSACTION_setSubwooferCutOffFrequency = IBinder.FIRST_CALL_TRANSACTION+37;
        static final int TRANSACTION_setSroundVolume = IBinder.FIRST_CALL_TRANSACTION+38;
        static final int TRANSACTION_authSetServiceMode = IBinder.FIRST_CALL_TRANSACTION+39;
        static final int TRANSACTION_authSetBmValue = IBinder.FIRST_CALL_TRANSACTION+40;
        static final int TRANSACTION_authSetUpmix= IBinder.FIRST_CALL_TRANSACTION+41;
        static final int TRANSACTION_authSetVirt= IBinder.FIRST_CALL_TRANSACTION+42;
        static final int TRANSACTION_authSetPost= IBinder.FIRST_CALL_TRANSACTION+43;
        static final int TRANSACTION_authSetDrc= IBinder.FIRST_CALL_TRANSACTION+44;
        static final int TRANSACTION_authSetHfilt= IBinder.FIRST_CALL_TRANSACTION+45;
        static final int TRANSACTION_getCenterVolume = IBinder.FIRST_CALL_TRANSACTION+46;
        static final int TRANSACTION_getTopFiringVolume = IBinder.FIRST_CALL_TRANSACTION+47;
        static final int TRANSACTION_getSubwooferLeftVolume = IBinder.FIRST_CALL_TRANSACTION+48;
        static final int TRANSACTION_getSubwooferCutOffFrequency = IBinder.FIRST_CALL_TRANSACTION+49;
        static final int TRANSACTION_getSroundVolume = IBinder.FIRST_CALL_TRANSACTION+50;
        static final int TRANSACTION_authGetServiceMode = IBinder.FIRST_CALL_TRANSACTION+51;
        static final int TRANSACTION_authGetBmValue = IBinder.FIRST_CALL_TRANSACTION+52;
        static final int TRANSACTION_authGetUpmix= IBinder.FIRST_CALL_TRANSACTION+53;
        static final int TRANSACTION_authGetVirt= IBinder.FIRST_CALL_TRANSACTION+54;
        static final int TRANSACTION_authGetPost= IBinder.FIRST_CALL_TRANSACTION+55;
        static final int TRANSACTION_authGetDrc= IBinder.FIRST_CALL_TRANSACTION+56;
        static final int TRANSACTION_authGetHfilt= IBinder.FIRST_CALL_TRANSACTION+57;

        /**
         * The sequence continues at 58 with no gaps. A new method needs a number not used
         * elsewhere, because onTransact's switch cannot hold two equal case labels and would not
         * compile.
         */
        static final int TRANSACTION_isDspIsDolbyFormat= IBinder.FIRST_CALL_TRANSACTION+58;
        static final int TRANSACTION_setCodecEqDrcEnable= IBinder.FIRST_CALL_TRANSACTION+59;
        static final int TRANSACTION_getCodecEqDrcStatus= IBinder.FIRST_CALL_TRANSACTION+60;
        static final int TRANSACTION_setDtsCertifactionMode= IBinder.FIRST_CALL_TRANSACTION+61;
        static final int TRANSACTION_setDtsDrcEnable= IBinder.FIRST_CALL_TRANSACTION+62;
        static final int TRANSACTION_getDtsCertifactionMode= IBinder.FIRST_CALL_TRANSACTION+63;
        static final int TRANSACTION_getDtsDrc= IBinder.FIRST_CALL_TRANSACTION+64;
        /**
         * Offsets 65–68 are the screen-saver calls; TRANSACTION_setScreenSaverTimeout and
         * TRANSACTION_setScreenSaverTimeoutMillis differ both in code and in argument width.
         */
        static final int TRANSACTION_getScreenSaverTimeout= IBinder.FIRST_CALL_TRANSACTION+65;
        static final int TRANSACTION_setScreenSaverTimeout= IBinder.FIRST_CALL_TRANSACTION+66;
        static final int TRANSACTION_setScreenSaverTimeoutMillis= IBinder.FIRST_CALL_TRANSACTION+67;
        static final int TRANSACTION_setScreenSaverEnabled= IBinder.FIRST_CALL_TRANSACTION+68;

        /**
         * Offsets 69–71 are the delayed sleep and shutdown calls. All three send a long delay
         * first, and only the shutdown call adds a second field.
         */
        static final int TRANSACTION_postSystemSleepDelayed = IBinder.FIRST_CALL_TRANSACTION+69;
        static final int TRANSACTION_postSystemSleepWithAudio = IBinder.FIRST_CALL_TRANSACTION+70;
        static final int TRANSACTION_postSystemShutdownDelayed = IBinder.FIRST_CALL_TRANSACTION+71;

        /**
         * Offset 72, the only code whose payload is a single int with no reply value besides the
         * exception header.
         */
        static final int TRANSACTION_diagnoseNetwork= IBinder.FIRST_CALL_TRANSACTION+72;

        /**
         * Offsets 73–79 cover the usage queries, the Binder-returning calls and
         * queryTvConfigByKey; these are the codes the Proxy methods at the top of the class use.
         */
        static final int TRANSACTION_queryAllPackageUsageInfo= IBinder.FIRST_CALL_TRANSACTION+73;
        static final int TRANSACTION_queryPackageUsageInfo= IBinder.FIRST_CALL_TRANSACTION+74;
        static final int TRANSACTION_queryAllSourceUsageInfo= IBinder.FIRST_CALL_TRANSACTION+75;
        static final int TRANSACTION_getTvEventLogService= IBinder.FIRST_CALL_TRANSACTION+76;
        static final int TRANSACTION_getAccessoryService= IBinder.FIRST_CALL_TRANSACTION+77;
        static final int TRANSACTION_addAccessoryService= IBinder.FIRST_CALL_TRANSACTION+78;
        static final int TRANSACTION_queryTvConfigByKey= IBinder.FIRST_CALL_TRANSACTION+79;

        /**
         * Registers this object under DESCRIPTOR. queryLocalInterface with that descriptor then
         * returns this object inside the same process, which is how asInterface avoids creating a
         * Proxy.
         */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw Binder into an ITvService. Null gives null. A Binder whose owner registered
         * an ITvService under the descriptor, such as a Stub in this process, is returned as is,
         * so calls go straight to the implementation without Parcels. Any other Binder is wrapped
         * in a new Proxy.
         */
        public static ITvService asInterface(IBinder paramIBinder)
        {
            if (paramIBinder == null)
                return null;
            // Returns non-null only for a Binder that attachInterface registered under this exact
            // descriptor in the current process; for a remote Binder it returns null.
            IInterface localIInterface = paramIBinder.queryLocalInterface("mitv.internal.ITvService");
            // The instanceof check covers a local object registered under this descriptor that
            // does not implement ITvService; such an object also falls through to a Proxy.
            if ((localIInterface != null) && ((localIInterface instanceof ITvService)))
                return (ITvService)localIInterface;
            // A new Proxy is created on every call. Proxy keeps no state besides the Binder, so
            // several instances for one Binder behave the same.
            return new Proxy(paramIBinder);
        }

        /**
         * The Stub is itself the Binder, so it returns this; Proxy instead returns the remote
         * Binder it wraps.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Runs for each incoming transaction. Each case checks the token and reads the arguments
         * in the exact order the Proxy wrote them. It then calls the implementation, writes the
         * no-exception header and any result, and returns true to mark the code as handled. The
         * last parameter holds the transaction flags and is only passed on to the superclass.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int arg3) throws RemoteException {
            // Case order here does not follow the numeric order of the codes; only the labels
            // matter, so cases can be added anywhere as long as each code appears once.
            switch (code) {
                case TRANSACTION_postSystemShutdownDelayed:
                    // enforceInterface reads the interface token and throws if it differs from
                    // DESCRIPTOR, so a Parcel built for another interface never reaches the
                    // argument reads below.
                    data.enforceInterface(DESCRIPTOR);
                    {
                        long nanos = data.readLong();
                        // Mirrors the Proxy's writeInt(reboot ? 1 : 0), read after the long to
                        // match the Proxy's write order.
                        boolean reboot = data.readInt() != 0;
                        this.postSystemShutdownDelayed(nanos, reboot);
                        // If the implementation throws, this line is not reached and no success
                        // header is written; the exception leaves onTransact instead.
                        reply.writeNoException();
                    }
                    return true;

                case TRANSACTION_postSystemSleepWithAudio:
                    data.enforceInterface(DESCRIPTOR);
                    {
                        long nanos = data.readLong();
                        this.postSystemSleepWithAudio(nanos);
                        reply.writeNoException();
                    }

                    return true;
                case TRANSACTION_postSystemSleepDelayed:
                    data.enforceInterface(DESCRIPTOR);
                    {
                        // The single long matches the Proxy's writeLong;
                        // TRANSACTION_postSystemSleepWithAudio above reads the same layout under a
                        // different code.
                        long nanos = data.readLong();
                        this.postSystemSleepDelayed(nanos);
                        reply.writeNoException();
                    }

                    return true;
                case TRANSACTION_diagnoseNetwork:
                    data.enforceInterface(DESCRIPTOR);
                    {
                        // Read as a plain int and passed through without validation.
                        int netType = data.readInt();
                        this.diagnoseNetwork(netType);
                        reply.writeNoException();
                    }

                    return true;

                // Unlike most cases, this one returns from inside its block; the effect is the
                // same as returning after it.
                case TRANSACTION_queryAllPackageUsageInfo:
                    data.enforceInterface(DESCRIPTOR);
                    {
                        long beginTime = data.readLong();
                        long endTime = data.readLong();
                        List<PackageUsage> result = this.queryAllPackageUsageInfo(beginTime, endTime);
                        reply.writeNoException();
                        // writeTypedList writes the element count, or -1 for a null list, and then
                        // each element behind a presence int. createTypedArrayList in the Proxy
                        // reads this layout back.
                        reply.writeTypedList(result);
                        return true;
                    }
                // The presence int written below is the value the Proxy checks with readInt() != 0
                // before calling PackageUsage.CREATOR.
                case TRANSACTION_queryPackageUsageInfo:
                    data.enforceInterface(DESCRIPTOR);
                {
                    String name = data.readString();
                    long beginTime = data.readLong();
                    long endTime = data.readLong();
                    PackageUsage result = this.queryPackageUsageInfo(name, beginTime, endTime);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // Writes the object's fields straight after the 1 marker; the second
                        // argument is passed as the parcelable write flags.
                        result.writeToParcel(reply, 1);
                    } else {
                        // A null result is sent as a single 0, and the Proxy then returns null
                        // without reading anything more.
                        reply.writeInt(0);
                    }
                }
                return true;
                case TRANSACTION_queryAllSourceUsageInfo:
                    data.enforceInterface(DESCRIPTOR);
                {
                    long beginTime = data.readLong();
                    long endTime = data.readLong();
                    // Same layout as the PackageUsage list case; a null list is written with a
                    // count of -1 and reaches the caller as null.
                    List<SourceUsage> result = this.queryAllSourceUsageInfo(beginTime, endTime);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                }
                return true;
                case TRANSACTION_getTvEventLogService:
                    data.enforceInterface(DESCRIPTOR);
                {
                    IBinder service = this.getTvEventLogService();
                    reply.writeNoException();
                    // Writes a reference to whatever Binder the implementation returned; the
                    // client reads it with readStrongBinder.
                    reply.writeStrongBinder(service);
                }
                return true;
                case TRANSACTION_getAccessoryService:
                    data.enforceInterface(DESCRIPTOR);
                {
                    String accessoryName = data.readString();
                    // Whatever the implementation returns for the name is sent back, including
                    // null.
                    IBinder service = this.getAccessoryService(accessoryName);
                    reply.writeNoException();
                    reply.writeStrongBinder(service);
                }
                return true;

                // INTERFACE_TRANSACTION: reply with the interface descriptor
                case 1598968902:
                    reply.writeString("mitv.internal.ITvService");
                    return true;

                // From here on, most cases pass the descriptor as a literal string instead of
                // DESCRIPTOR. The text is identical, so the check behaves the same.
                case TRANSACTION_systemPropertiesSet:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String key = data.readString();
                    String val = data.readString();
                    // The key is read before the value, matching the Proxy's write order.
                    boolean result = this.systemPropertiesSet(key, val);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case TRANSACTION_writeSystemFile:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String filename = data.readString();
                    String val = data.readString();
                    // The first string read becomes the file name argument, the second the data,
                    // in the order the Proxy wrote path and data.
                    boolean result = this.writeSystemFile(filename, val);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case TRANSACTION_runSystemCommand:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String cmd = data.readString();
                    // A single string is read and the implementation's boolean is returned as 1 or
                    // 0.
                    boolean result = this.runSystemCommand(cmd);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case TRANSACTION_settingsPutFloat:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String key = data.readString();
                    // readFloat follows readString because the Proxy writes the key first.
                    float value = data.readFloat();
                    boolean result = this.settingsPutFloat(key, value);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case TRANSACTION_settingsGetFloat:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String key = data.readString();
                    float def = data.readFloat();
                    // The default read from the request goes to the implementation, and the float
                    // it returns is written back unchanged.
                    float result = this.settingsGetFloat(key, def);
                    reply.writeNoException();
                    reply.writeFloat(result);
                    return true;
                }
                case TRANSACTION_settingsPutInt:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String key = data.readString();
                    int value = data.readInt();
                    // The int value follows the key string, as the Proxy wrote it.
                    boolean result = this.settingsPutInt(key, value);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case TRANSACTION_settingsGetInt:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String key = data.readString();
                    int def = data.readInt();
                    // Writes the implementation's int as is; the Proxy returns it directly.
                    int result = this.settingsGetInt(key, def);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_settingsPutFloatSystem:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String key = data.readString();
                    float value = data.readFloat();
                    // Identical decoding to the settingsPutFloat case; only the method called
                    // differs.
                    boolean result = this.settingsPutFloatSystem(key, value);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case TRANSACTION_settingsGetFloatSystem:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String key = data.readString();
                    float def = data.readFloat();
                    // Identical decoding to the settingsGetFloat case; only the method called
                    // differs.
                    float result = this.settingsGetFloatSystem(key, def);
                    reply.writeNoException();
                    reply.writeFloat(result);
                    return true;
                }
                case TRANSACTION_settingsPutIntSystem:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String key = data.readString();
                    int value = data.readInt();
                    // The boolean result is written as 1 or 0, and the Proxy maps non-zero to
                    // true.
                    boolean result = this.settingsPutIntSystem(key, value);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case TRANSACTION_settingsGetIntSystem:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    String key = data.readString();
                    int def = data.readInt();
                    // Reads the key and the int default, then writes back the implementation's
                    // int.
                    int result = this.settingsGetIntSystem(key, def);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setInputSource:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // The local old holds the switchOnly argument and oldSrc holds formerSrc; they
                    // are passed positionally in the order read.
                    boolean old = data.readInt() != 0;
	                int oldSrc = data.readInt();
	                IBinder binder = data.readStrongBinder();
	                int delayTime = data.readInt();
	                // Same as != 0: any non-zero int counts as true.
	                boolean isAsync = (data.readInt()==0)? false:true;
                    this.setInputSource(old, oldSrc, binder, delayTime, isAsync);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setScaleWindow:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int x = data.readInt();
                    int y = data.readInt();
                    int width = data.readInt();
                    int height = data.readInt();
                    // Reads four ints in the same x, y, width, height order the Proxy writes.
                    this.setScaleWindow(x,y,width,height);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCropWindow:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int format = data.readInt();
                    // readStrongBinder sits between format and the edges, matching the Proxy's
                    // write sequence.
                    IBinder binder = data.readStrongBinder();
                    int left = data.readInt();
                    int top = data.readInt();
                    int right = data.readInt();
                    int bottom = data.readInt();
                    this.setCropWindow(format,binder,left,top,right,bottom);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_moveScaleWindow:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int x = data.readInt();
                    int y = data.readInt();
                    int width = data.readInt();
                    int height = data.readInt();
                    // Same four-int decoding as the setScaleWindow case; only the called method
                    // differs.
                    this.moveScaleWindow(x,y,width,height);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasPendingOperation:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // No arguments are read beyond the token; the boolean is returned as 1 or 0.
                    boolean result = this.hasPendingOperation();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case TRANSACTION_informDisplayWindowReady:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int src = data.readInt();
                    // Reads one int and writes the boolean result as 1 or 0.
                    boolean result = this.informDisplayWindowReady(src);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case TRANSACTION_set3DMode:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    boolean needLock = data.readInt()!=0;
                    int mode = data.readInt();
                    // The Binder is read last, after needLock and mode, matching the Proxy's
                    // order.
                    IBinder binder = data.readStrongBinder();
                    this.set3DMode(needLock, mode, binder);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAspectRadioMode:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    boolean needLock = data.readInt()!=0;
                    int mode = data.readInt();
                    IBinder binder = data.readStrongBinder();
                    // Same decoding as the set3DMode case; only the called method differs.
                    this.setAspectRadioMode(needLock, mode, binder);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRecommendedBestSceneMode:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int src = data.readInt();
                    // Reads one int and writes back the implementation's int unchanged.
                    int result = this.getRecommendedBestSceneMode(src);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_saveSpeakerState:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Any non-zero int from the Proxy counts as true.
                    boolean on = data.readInt()!=0;                    
                    this.saveSpeakerState(on);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSpeakerState:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // The boolean result is written as 1 or 0 for the Proxy's != 0 check.
                    boolean result = this.getSpeakerState();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_saveVirtualSurround:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Decodes the flag with != 0, as the other boolean setters do.
                    boolean on = data.readInt()!=0;                   
                    this.saveVirtualSurround(on);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVirtualSurround:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Writes the boolean result as 1 or 0.
                    boolean result = this.getVirtualSurround();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_saveSoundEffectMode:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int mode = data.readInt();                   
                    // The Binder follows the mode int, matching the Proxy's write order.
                    IBinder binder = data.readStrongBinder();
                    this.saveSoundEffectMode(mode, binder);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSoundEffectMode:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // No arguments; writes the implementation's int.
                    int result = this.getSoundEffectMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_saveDolbyAmpType:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // One int is read and passed through; nothing is written after the header.
                    int type = data.readInt();
                    this.saveDolbyAmpType(type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDolbyAmpType:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Writes the implementation's int unchanged.
                    int result = this.getDolbyAmpType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_broadcastExternalAmpStateChanged:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // One int is read and passed through; the reply carries only the header.
                    int mode = data.readInt();
                    this.broadcastExternalAmpStateChanged(mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveSoundAuxOutOn:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Decodes the flag with != 0.
                    boolean on = data.readInt()!=0;
                    this.saveSoundAuxOutOn(on);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSoundAuxOutOn:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Writes the boolean result as 1 or 0.
                    boolean result = this.getSoundAuxOutOn();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_saveSoundOutputDevice:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads the id as a plain int.
                    int id = data.readInt();
                    this.saveSoundOutputDevice(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_broadcastSoundOutputDeviceChanged:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int id = data.readInt();
                    // Same decoding as the saveSoundOutputDevice case, but it calls
                    // broadcastSoundOutputDeviceChanged.
                    this.broadcastSoundOutputDeviceChanged(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSoundOutputDevice:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // No arguments; writes the implementation's int.
                    int result = this.getSoundOutputDevice();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setCenterVolume:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // The level setter cases read one int and write back the int the
                    // implementation returns.
                    int result = this.setCenterVolume(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setTopFiringVolume:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // One int in, one int out.
                    int result = this.setTopFiringVolume(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setSubwooferLeftVolume:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // One int in, one int out.
                    int result = this.setSubwooferLeftVolume(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setSubwooferCutOffFrequency:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // One int in, one int out.
                    int result = this.setSubwooferCutOffFrequency(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setSroundVolume:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // One int in, one int out.
                    int result = this.setSroundVolume(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_authSetServiceMode:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // The auth setter cases decode exactly like the level setters: one int in, one
                    // int out.
                    int result = this.authSetServiceMode(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_authSetBmValue:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // One int in, one int out.
                    int result = this.authSetBmValue(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_authSetUpmix:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // One int in, one int out.
                    int result = this.authSetUpmix(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_authSetVirt:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // One int in, one int out.
                    int result = this.authSetVirt(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_authSetPost:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // One int in, one int out.
                    int result = this.authSetPost(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_authSetDrc:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // One int in, one int out.
                    int result = this.authSetDrc(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_authSetHfilt:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int value = data.readInt();
                    // One int in, one int out.
                    int result = this.authSetHfilt(value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCenterVolume:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // The getter cases read nothing after the token and write back one int.
                    int value = this.getCenterVolume();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_getTopFiringVolume:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.getTopFiringVolume();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_getSubwooferLeftVolume:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.getSubwooferLeftVolume();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_getSubwooferCutOffFrequency:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.getSubwooferCutOffFrequency();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_getSroundVolume:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.getSroundVolume();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_authGetServiceMode:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // The auth getters mirror the level getters: no arguments, one int back.
                    int value = this.authGetServiceMode();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_authGetBmValue:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.authGetBmValue();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_authGetUpmix:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.authGetUpmix();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_authGetVirt:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.authGetVirt();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_authGetPost:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.authGetPost();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_authGetDrc:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.authGetDrc();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_authGetHfilt:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.authGetHfilt();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }


                case TRANSACTION_isDspIsDolbyFormat:

                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // The boolean is written as 1 or 0; the Proxy decodes it with == 0 ? false :
                    // true.
                    boolean value = this.isDspIsDolbyFormat();
                    reply.writeNoException();
                    reply.writeInt((value?1:0));
                    return true;
                }
                
                case TRANSACTION_setCodecEqDrcEnable:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int enable = data.readInt();
                    // enable is read as an int and passed on unchanged, so values other than 0 and
                    // 1 reach the implementation.
                    int value = this.setCodecEqDrcEnable(enable);
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                
                case TRANSACTION_getCodecEqDrcStatus:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.getCodecEqDrcStatus();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }

                case TRANSACTION_setDtsCertifactionMode:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int mode = data.readInt();
                    // Reads one int and writes back the implementation's int.
                    int value = this.setDtsCertifactionMode(mode);
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                
                case TRANSACTION_setDtsDrcEnable:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    int enable = data.readInt();
                    // Same as the setCodecEqDrcEnable case: the int is passed through and the int
                    // result is written back.
                    int value = this.setDtsDrcEnable(enable);
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                
                
                case TRANSACTION_getDtsCertifactionMode:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.getDtsCertifactionMode();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }
                case TRANSACTION_getDtsDrc:
                {
                    data.enforceInterface("mitv.internal.ITvService");
                    // Reads no arguments and writes the implementation's int.
                    int value = this.getDtsDrc();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                }

                case TRANSACTION_getScreenSaverTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    {
                        // The result is written with writeLong, matching the Proxy's readLong.
                        long result = this.getScreenSaverTimeout();
                        reply.writeNoException();
                        reply.writeLong(result);
                    }
                    return true;
                }

                case TRANSACTION_setScreenSaverTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    {
                        // Read as an int, the width the Proxy's setScreenSaverTimeout writes.
                        int time = data.readInt();
                        this.setScreenSaverTimeout(time);
                        reply.writeNoException();
                    }
                    return true;
                }

                case TRANSACTION_setScreenSaverTimeoutMillis: {
                    data.enforceInterface(DESCRIPTOR);
                    {
                        // Read as a long, matching setScreenSaverTimeoutMillis in the Proxy.
                        long time = data.readLong();
                        this.setScreenSaverTimeoutMillis(time);
                        reply.writeNoException();
                    }
                    return true;
                }

                case TRANSACTION_setScreenSaverEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    {
                        // Reads the Binder before the boolean, the order setScreenSaverEnabled
                        // writes them.
                        IBinder token = data.readStrongBinder();
                        boolean enable =   data.readInt() != 0;
                        this.setScreenSaverEnabled(token, enable);
                        reply.writeNoException();
                    }
                    return true;
                }

                case TRANSACTION_addAccessoryService: {
                    data.enforceInterface(DESCRIPTOR);
                    {
                        String accessoryName = data.readString();
                        // The name is read before the Binder, as the Proxy's addAccessoryService
                        // writes them.
                        IBinder accessoryService = data.readStrongBinder();
                        this.addAccessoryService(accessoryName, accessoryService);
                        reply.writeNoException();
                    }
                    return true;
                }

                case TRANSACTION_queryTvConfigByKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String value = this.queryTvConfigByKey(key);
                    reply.writeNoException();
                    // writeString carries null as well, and the Proxy's readString returns it as
                    // null.
                    reply.writeString(value);
                    return true;
                }

                default:
                    // Codes no case matches go to Binder.onTransact, which handles the framework's
                    // standard codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, arg3);
            }
        }

    }

    /**
     * The service receives a reference to the caller's Binder; accessoryService may be null, since
     * the Proxy writes whatever it is given.
     */
    public abstract void addAccessoryService(String accessoryName, IBinder accessoryService)
            throws RemoteException;

    public abstract int authGetBmValue() throws RemoteException;

    public abstract int authGetDrc() throws RemoteException;

    public abstract int authGetHfilt() throws RemoteException;

    public abstract int authGetPost() throws RemoteException;

    public abstract int authGetServiceMode() throws RemoteException;

    public abstract int authGetUpmix() throws RemoteException;

    public abstract int authGetVirt() throws RemoteException;

    public abstract int authSetBmValue(int value) throws RemoteException;

    public abstract int authSetDrc(int value) throws RemoteException;

    public abstract int authSetHfilt(int value) throws RemoteException;

    public abstract int authSetPost(int value) throws RemoteException;

    public abstract int authSetServiceMode(int value) throws RemoteException;

    public abstract int authSetUpmix(int value) throws RemoteException;

    public abstract int authSetVirt(int value) throws RemoteException;

    public abstract void broadcastExternalAmpStateChanged(int mode) throws RemoteException;

    public abstract void broadcastSoundOutputDeviceChanged(int id) throws RemoteException;

    public abstract void diagnoseNetwork(int netType) throws RemoteException;

    /**
     * A null return reaches the caller as a null IBinder.
     */
    public abstract IBinder getAccessoryService(String accessoryName) throws RemoteException;

    public abstract int getCenterVolume() throws RemoteException;

    public abstract int getCodecEqDrcStatus() throws RemoteException;

    public abstract int getDolbyAmpType() throws RemoteException;

    public abstract int getDtsCertifactionMode() throws RemoteException;

    public abstract int getDtsDrc() throws RemoteException;

    public abstract int getRecommendedBestSceneMode(int src) throws RemoteException;

    /**
     * Returned as a long, wider than the int setScreenSaverTimeout takes.
     */
    public abstract long getScreenSaverTimeout() throws RemoteException;

    public abstract boolean getSoundAuxOutOn() throws RemoteException;

    public abstract int getSoundEffectMode() throws RemoteException;

    public abstract int getSoundOutputDevice() throws RemoteException;

    public abstract boolean getSpeakerState() throws RemoteException;

    public abstract int getSroundVolume() throws RemoteException;

    public abstract int getSubwooferCutOffFrequency() throws RemoteException;

    public abstract int getSubwooferLeftVolume() throws RemoteException;

    public abstract int getTopFiringVolume() throws RemoteException;

    /**
     * The returned Binder is sent back by reference and may be null.
     */
    public abstract IBinder getTvEventLogService() throws RemoteException;

    public abstract boolean getVirtualSurround() throws RemoteException;

    public abstract boolean hasPendingOperation() throws RemoteException;

    public abstract boolean informDisplayWindowReady(int src) throws RemoteException;

    public abstract boolean isDspIsDolbyFormat() throws RemoteException;

    public abstract void moveScaleWindow(int x, int y, int width, int height) throws RemoteException;

    /**
     * delayNanos is sent as a long first and reboot as a 1-or-0 int second.
     */
    public abstract void postSystemShutdownDelayed(long delayNanos, boolean reboot) throws RemoteException;

    public abstract void postSystemSleepDelayed(long delayNanos) throws RemoteException;

    public abstract void postSystemSleepWithAudio(long delayNanos) throws RemoteException;

    /**
     * A null list returned here reaches the caller as null.
     */
    public abstract List<PackageUsage> queryAllPackageUsageInfo(long beginTime, long endTime) throws RemoteException;

    public abstract List<SourceUsage> queryAllSourceUsageInfo(long beginTime, long endTime) throws RemoteException;

    /**
     * Returning null is sent as a 0 presence int, and the Proxy returns null.
     */
    public abstract PackageUsage queryPackageUsageInfo(String packageName, long beginTime, long endTime) throws RemoteException;

    /**
     * The string result may be null and is delivered unchanged.
     */
    public abstract String queryTvConfigByKey(String key) throws RemoteException;

    public abstract boolean runSystemCommand(String cmdline) throws RemoteException;

    public abstract void saveDolbyAmpType(int type) throws RemoteException;

    public abstract void saveSoundAuxOutOn(boolean on) throws RemoteException;

    public abstract void saveSoundEffectMode(int mode, IBinder token) throws RemoteException;

    public abstract void saveSoundOutputDevice(int id) throws RemoteException;

    public abstract void saveSpeakerState(boolean on) throws RemoteException;

    public abstract void saveVirtualSurround(boolean on) throws RemoteException;

    public abstract void set3DMode(boolean needLock, int mode, IBinder token) throws RemoteException;

    public abstract void setAspectRadioMode(boolean needLock, int mode, IBinder token) throws RemoteException;

    public abstract int setCenterVolume(int value) throws RemoteException;

    public abstract int setCodecEqDrcEnable(int enable) throws RemoteException;

    public abstract void setCropWindow(int format, IBinder token, int left, int top, int right, int bottom) throws RemoteException;

    public abstract int setDtsCertifactionMode(int mode) throws RemoteException;

    public abstract int setDtsDrcEnable(int enable) throws RemoteException;

    /**
     * Arguments arrive in the order switchOnly, formerSrc, token, delayTime, isAsync; the booleans
     * travel as ints decoded with != 0.
     */
    public abstract void setInputSource(boolean switchOnly, int formerSrc, IBinder token, int delayTime, boolean isAsync) throws RemoteException;

    public abstract void setScaleWindow(int x, int y, int width, int height) throws RemoteException;

    /**
     * The token is written before the flag on the wire, unlike set3DMode and setAspectRadioMode.
     */
    public abstract void setScreenSaverEnabled(IBinder token, boolean enable) throws RemoteException;

    public abstract void setScreenSaverTimeout(int time) throws RemoteException;

    public abstract void setScreenSaverTimeoutMillis(long time) throws RemoteException;

    public abstract int setSroundVolume(int value) throws RemoteException;

    public abstract int setSubwooferCutOffFrequency(int value) throws RemoteException;

    public abstract int setSubwooferLeftVolume(int value) throws RemoteException;

    public abstract int setTopFiringVolume(int value) throws RemoteException;

    /**
     * defValue travels with the key, so the implementation decides when to return it.
     */
    public abstract float settingsGetFloat(String key, float defValue) throws RemoteException;

    public abstract float settingsGetFloatSystem(String key, float defValue) throws RemoteException;

    public abstract int settingsGetInt(String key, int defValue) throws RemoteException;

    public abstract int settingsGetIntSystem(String key, int defValue) throws RemoteException;

    public abstract boolean settingsPutFloat(String key, float value) throws RemoteException;

    public abstract boolean settingsPutFloatSystem(String key, float value) throws RemoteException;

    public abstract boolean settingsPutInt(String key, int value) throws RemoteException;

    public abstract boolean settingsPutIntSystem(String key, int value) throws RemoteException;

    /**
     * The boolean result travels as 1 or 0.
     */
    public abstract boolean systemPropertiesSet(String key, String value) throws RemoteException;

    /**
     * Same wire shape as systemPropertiesSet: two strings in, a 1-or-0 int back.
     */
    public abstract boolean writeSystemFile(String path, String data) throws RemoteException;
}
