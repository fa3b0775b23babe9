/*
 * Declares a two-method binder interface and its receiving Stub. A sender writes the interface
 * token, a presence flag and the Bundle; onTransact reads them in that order and dispatches to
 * onSuccess or onFailure by transaction code, then reports no exception. Codes other than these
 * two fall through to Binder's own handling.
 */
package com.xiaomi.smarthome.core.client;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the core hands a request's outcome back to a client: the result
 * Bundle on success, the error Bundle on failure.
 */
public interface IClientCallback extends IInterface {

    void onSuccess(Bundle bundle) throws RemoteException;

    void onFailure(Bundle bundle) throws RemoteException;

    public abstract class Stub extends Binder implements IClientCallback {
        /**
         * Interface token; the sender's string must match exactly or enforceInterface rejects the
         * call.
         */
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.core.client.IClientCallback";
        /**
         * The two codes are FIRST_CALL_TRANSACTION and the one after it; a sender must number them
         * the same way.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // attachInterface lets queryLocalInterface return this object inside the same process,
            // so local callers call the methods directly without parcelling.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onSuccess || code == TRANSACTION_onFailure) {
                data.enforceInterface(DESCRIPTOR);
                // A zero int marks a null Bundle, so either callback can be handed null.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (code == TRANSACTION_onSuccess) {
                    onSuccess(bundle);
                } else {
                    onFailure(bundle);
                }
                // Written only after the callback returns, telling the caller the call completed
                // without a remote exception.
                reply.writeNoException();
                return true;
            }
            // Other codes, such as the interface query, get Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
