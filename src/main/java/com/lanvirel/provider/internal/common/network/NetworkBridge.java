/*
 * Sends smart-home API requests through account- and crypto-specific API clients and hands the
 * outcomes back to callers. doSmartHomeApi builds a POST and passes it to sendSmartHomeRequestEx.
 * That method wraps the caller's AsyncCallback in a binder ClientCallback and calls
 * sendSmartHomeRequest, which performs the network call on the global worker handler and answers
 * with Bundles. ClientCallback then unpacks the Bundle (an inline result, a shared-memory result
 * or an error) for SmartHomeApiParser. Requests with ordinary callbacks are tracked in a record
 * list keyed by random id; SyncCallback requests instead block the calling thread on the
 * callback's lock.
 */
package com.lanvirel.provider.internal.common.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.client.IClientCallback;
import com.xiaomi.smarthome.core.entity.account.AccountType;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.server.IServerHandle;
import com.xiaomi.smarthome.core.server.MiHomeMemoryFile;
import com.xiaomi.smarthome.core.server.internal.NetCallback;
import com.xiaomi.smarthome.core.server.internal.NetHandle;
import com.xiaomi.smarthome.core.server.internal.account.MiJiaAccountManager;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeAesApi;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeHttpsApi;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeOAuthHttpsApi;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeOpenApi;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.frame.SmartHomeApiParser;
import com.xiaomi.smarthome.frame.SyncCallback;
import com.xiaomi.smarthome.library.common.util.MessageHandlerThread;
import com.xiaomi.smarthome.utils.ExtsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkBridge {

    private static final String TAG = "NetworkBridge";

    /**
     * Volatile is required for the double-checked locking in getInstance to publish a fully
     * constructed bridge to other threads, since the constructor also starts a thread.
     */
    private static volatile NetworkBridge sInstance;
    public static NetworkBridge  getInstance(){
        if(sInstance == null){
            synchronized (NetworkBridge.class){
                if(sInstance == null){
                    sInstance = new NetworkBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * Source of request ids: random 64-bit longs rather than a counter, so ids carry no ordering.
     */
    Random mRandom = new Random();
    /**
     * Copy-on-write list of in-flight requests that don't use SyncCallback. Each record holds its
     * AsyncHandle through a WeakReference, so the list itself does not keep a handle alive.
     */
    List<SmartHomeRequestRecord> mSmartHomeRequestRecordList = new CopyOnWriteArrayList<>();
    Handler mWorkerHandler;
    /**
     * Dedicated looper thread that every record-list change is posted to, so additions and
     * removals run one at a time in posting order.
     */
    MessageHandlerThread mWorkerThread;

    private NetworkBridge() {
        // The thread must be started before its looper is asked for, since the Handler below is
        // bound to that looper.
        mWorkerThread = new MessageHandlerThread("NetworkBridge");
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
    }


    /**
     * Sends data as the single "data" query parameter of an RC4-encrypted POST to path, adding a
     * MIOT-REQUEST-MODEL header only when model is non-empty. The reply JSON is handed to the
     * caller's Parser as a string. Both outcomes are posted to the looper of the calling thread,
     * or the main looper if that thread has none.
     */
    public <T> void doSmartHomeApi(String model, final String path, String data,final Callback<T> callback,final Parser<T> parser) {
        // Captured before sending so that the callbacks below can post back to the thread that
        // made the call, whichever thread they themselves run on.
        final Looper looper = getLooper();
        List<KeyValuePair> reqParas = new ArrayList<>();
        reqParas.add(new KeyValuePair("data", data));
        NetRequest.Builder builder = new NetRequest.Builder();
        builder.method("POST").path(path).addQueries(reqParas);
        if (!TextUtils.isEmpty(model)) {
            List<KeyValuePair> header = new ArrayList<>();
            header.add(new KeyValuePair("MIOT-REQUEST-MODEL", model));
            builder.addHeaders(header);
        }
        NetRequest request = builder.build();
        // Only parsers of type PARSERFORRAWRESULT turn this on; the flag is passed through to
        // SmartHomeApiParser.parse with the reply.
        boolean needParseErrorDetail = parser instanceof PARSERFORRAWRESULT;
        // A null context here gives the request tag 0 in sendSmartHomeRequestEx.
        sendSmartHomeRequestEx(null, request, new JsonParser<T>() {
            @Override
            public T parse(JSONObject json) throws JSONException {
                // With no parser, a successful call reaches the caller as onSuccess(null).
                if(parser != null) {
                    return parser.parse(json.toString());
                }
                return null;
            }
        }, Crypto.RC4, new AsyncCallback<T, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                // An Error-less failure is reported as code -1 with an empty message, so the
                // caller always gets some code.
                if(error != null) {
                    handlerFailed(callback,error.getCode(), error.getDetail(), looper);
                }else{
                    handlerFailed(callback,-1, "", looper);
                }
            }

            @Override
            public void onSuccess(T t) {
                handlerSuccess(callback, t, looper);
            }
        },needParseErrorDetail);
    }

    /**
     * Falls back to the main looper when the current thread has no looper, as on a plain
     * background thread, so the result handlers always have a looper to post to.
     */
    Looper getLooper(){
        Looper looper = Looper.myLooper();
        if(looper == null){
            looper = Looper.getMainLooper();
        }
        return looper;
    }

    <T> void handlerFailed(final Callback<T> callback,final int errorCode,final String errorInfo,Looper callbackLooper){
        // Posts onFailure to callbackLooper so the caller hears about it on that thread, never on
        // the network thread. A null callback means nothing is posted; a null looper falls back to
        // the main looper.
        if(callback == null){
            return;
        }
        if(callbackLooper == null){
            callbackLooper = Looper.getMainLooper();
        }
        // Posting rather than calling directly means the callback runs after this method returns,
        // even when the current thread already owns that looper.
        Handler handler = new Handler(callbackLooper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    callback.onFailure(errorCode, errorInfo);
                }
            }
        });
    }

    <T> void handlerSuccess(final Callback<T> callback,final T t,Looper callbackLooper){
        // Same delivery rules as handlerFailed, but carries the parsed value t to onSuccess.
        if(callback == null){
            return;
        }
        if(callbackLooper == null){
            callbackLooper = Looper.getMainLooper();
        }
        Handler handler = new Handler(callbackLooper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    callback.onSuccess(t);
                }
            }
        });
    }

    /**
     * Wraps the request in a CoreAsyncTask that runs on the global worker handler and returns at
     * once as the IServerHandle. Cancelling that handle cancels the underlying API call's
     * NetHandle if one has been started. Outcomes reach clientCallback as Bundles: "result" holds
     * a NetResult, "result_file" holds a MiHomeMemoryFile with the marshalled NetResult, and
     * "error" holds a NetError.
     */
    public IServerHandle sendSmartHomeRequest(final NetRequest request,final Crypto crypto,final IClientCallback clientCallback) throws RemoteException {
        CoreAsyncTask task = new CoreAsyncTask() {
            // Set only once run() has dispatched the request; a cancel that arrives earlier finds
            // null and does nothing.
            NetHandle mNetHandle;

            @Override
            public void onCancel() {
                if(mNetHandle != null) {
                    mNetHandle.cancel();
                }
            }

            @Override
            public void run() {
                // RC4 requests pick the API by account type: MI accounts go to SmartHomeRc4Api and
                // WX accounts to SmartHomeOAuthHttpsApi. Any other account type fails at once with
                // code -9999 and the type in the message.
                if (crypto == Crypto.RC4) {
                    AccountType accountType = MiJiaAccountManager.getInstance().getAccountType();
                    if (accountType == AccountType.MI) {
                        mNetHandle = SmartHomeRc4Api.getInstance().sendRequest(request, new NetCallback<NetResult, NetError>() {
                                    @Override
                                    public void onCache(NetResult netResult) {
                                        if (clientCallback != null) {
                                            try {
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("result", netResult);
                                                clientCallback.onSuccess(bundle);
                                            } catch (RemoteException e) {
                                                Log.e(TAG, "fatal", e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(NetError netError) {
                                        if (clientCallback != null) {
                                            try {
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("error", netError);
                                                clientCallback.onFailure(bundle);
                                            } catch (RemoteException e) {
                                                Log.e(TAG, "fatal", e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSuccess(NetResult netResult) {
                                        if (clientCallback != null) {
                                            try {
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("result", netResult);
                                                // A result too large for one binder transaction
                                                // lands in the TransactionTooLargeException handler
                                                // below and is sent a second time through shared
                                                // memory.
                                                clientCallback.onSuccess(bundle);
                                            } catch (TransactionTooLargeException e) {
                                                //资源文件过大时采用共享内存方式
                                                try {
                                                    Bundle bundle = new Bundle();
                                                    MiHomeMemoryFile memoryFile = new MiHomeMemoryFile();
                                                    Parcel parcel = Parcel.obtain();
                                                    // The NetResult is written into a fresh Parcel whose
                                                    // raw bytes are stored in the memory file;
                                                    // sendSmartHomeRequestEx reverses this with
                                                    // readParcel and readParcelable.
                                                    parcel.writeParcelable(netResult, 0);
                                                    memoryFile.saveParcel(parcel.marshall());
                                                    // Recycled only after marshall() has copied its
                                                    // bytes out, because a recycled Parcel must not be
                                                    // read again.
                                                    parcel.recycle();
                                                    bundle.putParcelable("result_file", memoryFile);
                                                    clientCallback.onSuccess(bundle);
                                                } catch (Exception ee) {
                                                    Log.e(TAG, "fatal", ee);
                                                    try {
                                                        Bundle errBundle = new Bundle();
                                                        errBundle.putParcelable("error", new NetError(-9999, ExtsKt.getString(ee)));
                                                        clientCallback.onFailure(errBundle);
                                                    } catch (RemoteException re) {
                                                        Log.e(TAG, "fatal", re);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // Any other exception on the success path, including
                                                // a RemoteException from the binder call, is only
                                                // logged, with the request path and query params for
                                                // context.
                                                Log.e(TAG, "fatal" + request.getPath() + request.getQueryParams(), e);
                                            }
                                        }
                                    }
                                });
                    } else if (accountType == AccountType.WX) {
                        mNetHandle = SmartHomeOAuthHttpsApi.getInstance().sendRequest(request,
                                new NetCallback<NetResult, NetError>() {
                                    // Cached results are dropped on this path; only the network
                                    // result is delivered.
                                    @Override
                                    public void onCache(NetResult netResult) {

                                    }

                                    @Override
                                    public void onFailure(NetError netError) {
                                        if (clientCallback != null) {
                                            try {
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("error", netError);
                                                clientCallback.onFailure(bundle);
                                            } catch (RemoteException e) {
                                                Log.e(TAG, "fatal", e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSuccess(NetResult netResult) {
                                        if (clientCallback != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("result", netResult);
                                            try {
                                                clientCallback.onSuccess(bundle);
                                            } catch (RemoteException e) {
                                                Log.e(TAG, "fatal", e);
                                            }
                                        }
                                    }
                                });
                    } else {
                        if (clientCallback != null) {
                            Bundle bundle = null;
                            try {
                                bundle = new Bundle();
                                bundle.putParcelable("error", new NetError(-9999, "unknown account type:" + accountType));
                                clientCallback.onFailure(bundle);
                            } catch (RemoteException e) {
                                Log.e(TAG, "fatal", e);
                            }
                        }
                    }
                } else if (crypto == Crypto.NONE) {
                    // Crypto.NONE goes to SmartHomeOpenApi, AES to SmartHomeAesApi and HTTPS to
                    // SmartHomeHttpsApi. Like the WX path, these drop cached results and send a
                    // plain "result" bundle with no shared-memory fallback.
                    mNetHandle = SmartHomeOpenApi.getInstance().sendRequest(request, new NetCallback<NetResult, NetError>() {
                        @Override
                        public void onCache(NetResult netResult) {

                        }

                        @Override
                        public void onFailure(NetError netError) {
                            if (clientCallback != null) {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("error", netError);
                                    clientCallback.onFailure(bundle);
                                } catch (RemoteException e) {
                                    Log.e(TAG, "fatal", e);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(NetResult netResult) {
                            if (clientCallback != null) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("result", netResult);
                                try {
                                    clientCallback.onSuccess(bundle);
                                } catch (RemoteException e) {
                                    Log.e(TAG, "fatal", e);
                                }
                            }
                        }
                    });

                } else if (crypto == Crypto.AES) {
                    mNetHandle = SmartHomeAesApi.getInstance().sendRequest(request, new NetCallback<NetResult, NetError>() {
                        @Override
                        public void onCache(NetResult netResult) {

                        }

                        @Override
                        public void onFailure(NetError netError) {
                            if (clientCallback != null) {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("error", netError);
                                    clientCallback.onFailure(bundle);
                                } catch (RemoteException e) {
                                    Log.e(TAG, "fatal", e);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(NetResult netResult) {
                            if (clientCallback != null) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("result", netResult);
                                try {
                                    clientCallback.onSuccess(bundle);
                                } catch (RemoteException e) {
                                    Log.e(TAG, "fatal", e);
                                }
                            }
                        }
                    });

                } else if (crypto == Crypto.HTTPS) {
                    mNetHandle = SmartHomeHttpsApi.getInstance().sendRequest(request, new NetCallback<NetResult, NetError>() {
                        @Override
                        public void onCache(NetResult netResult) {

                        }

                        @Override
                        public void onFailure(NetError netError) {
                            if (clientCallback != null) {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("error", netError);
                                    clientCallback.onFailure(bundle);
                                } catch (RemoteException e) {
                                    Log.e(TAG, "fatal", e);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(NetResult netResult) {
                            if (clientCallback != null) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("result", netResult);
                                try {
                                    clientCallback.onSuccess(bundle);
                                } catch (RemoteException e) {
                                    Log.e(TAG, "fatal", e);
                                }
                            }
                        }
                    });

                } else {
                    // Any other crypto value, null included, fails with code -9999 and "crypto not
                    // support".
                    if (clientCallback != null) {
                        Bundle bundle = null;
                        try {
                            bundle = new Bundle();
                            bundle.putParcelable("error", new NetError(-9999, "crypto not support"));
                            clientCallback.onFailure(bundle);
                        } catch (RemoteException e) {
                            Log.e(TAG, "fatal", e);
                        }
                    }
                }

            }


        };
        // Only posts the task; run() may not have started when the handle is returned, which is
        // why onCancel checks mNetHandle for null.
        task.execute();
        return task;
    }

   /**
    * Sends request with the given crypto and turns the Bundle reply into a parsed value for
    * callback. With a SyncCallback the calling thread blocks until it is woken, then the stored
    * outcome is delivered through onSuccess or onFailure on that same thread. Any other callback
    * is driven by SmartHomeApiParser or sendFailureMessage, and its request is recorded. An
    * exception while sending is reported as error -9999, and the call then returns an AsyncHandle
    * with no server handle.
    */
   public  <R> AsyncHandle sendSmartHomeRequestEx(final Context context, final NetRequest request
            , final JsonParser<R> msgParser,final Crypto crypto, final AsyncCallback<R, com.xiaomi.smarthome.frame.Error> callback
            , final boolean needParseErrorDetail) {
        // Groups requests by the context that issued them, using its hashCode; a null context
        // gives tag 0.
        final int requestTag = context == null ? 0 : context.hashCode();
        // The id ties this call to its record so that the reply handlers below can remove exactly
        // that entry.
        final long requestId = generateRequestId();
        IServerHandle handle;
        ClientCallback clientCallback = new ClientCallback(callback){
            @Override
            public void onSuccess(Bundle bundle) throws RemoteException {
                // The class loader must be set before reading parcelables from a Bundle that
                // arrived through binder, or NetResult cannot be unmarshalled.
                bundle.setClassLoader(NetResult.class.getClassLoader());
                NetResult commonResult = bundle.getParcelable("result");
                // Large results arrive under "result_file" instead of "result": the Parcel is
                // rebuilt from shared memory, the NetResult is read, and then the Parcel is
                // recycled.
                if (commonResult == null) {
                    MiHomeMemoryFile memoryFile = bundle.getParcelable("result_file");
                    if (memoryFile != null) {
                        Parcel parcel = memoryFile.readParcel();
                        commonResult = parcel.readParcelable(NetResult.class.getClassLoader());
                        parcel.recycle();
                    }
                }

                SmartHomeApiParser.getInstance().parse(commonResult, msgParser, mCallback,
                        needParseErrorDetail);

                // A cached result has already gone through the parser, but the callback and record
                // are kept, so a later network result still reaches the same callback and removes
                // the record.
                if(commonResult.mIsCache){
                    return;
                }
                // SyncCallback requests never get a record, so only the other kinds are removed.
                // Clearing mCallback afterwards drops this stub's reference to the caller's
                // callback once the request is finished.
                if (mCallback == null || (!(mCallback instanceof SyncCallback))) {
                    removeSmartHomeRequestRecord(requestId);
                }
                mCallback = null;
            }

            @Override
            public void onFailure(Bundle bundle) throws RemoteException {
                bundle.setClassLoader(com.xiaomi.smarthome.frame.Error.class.getClassLoader());
                // Every failure bundle built in sendSmartHomeRequest carries a NetError under
                // "error". Its extra message is passed on only when it is non-empty.
                NetError miError = bundle.getParcelable("error");
               com.xiaomi.smarthome.frame.Error err;
                if (!TextUtils.isEmpty(miError.getmExtraMsg())) {
                    err = new com.xiaomi.smarthome.frame.Error(miError.getCode(), miError.getDetail(), miError.getmExtraMsg());
                } else {
                    err = new com.xiaomi.smarthome.frame.Error(miError.getCode(), miError.getDetail());
                }

                if (mCallback != null) {
                    mCallback.sendFailureMessage(err);
                }

                if (mCallback == null || (!(mCallback instanceof SyncCallback))) {
                    removeSmartHomeRequestRecord(requestId);
                }
                mCallback = null;
            }
        };

        // The request is sent while holding the SyncCallback's lock, and wait() then releases that
        // lock. A reply that notifies under the same lock therefore cannot slip in before this
        // thread is waiting.
        if (callback instanceof SyncCallback) {
            try {
                ((SyncCallback) callback).setUseSyncLockMode();
                Object syncLock = ((SyncCallback) callback).getSyncLock();
                synchronized (syncLock) {
                    handle = sendSmartHomeRequest(request, crypto, clientCallback);
                    syncLock.wait();
                }
            } catch (Throwable e) {
                // Covers both a failure to send and an interrupted wait: the caller gets -9999
                // with the exception text, and no record is added.
                if (callback != null) {
                    callback.sendFailureMessage(new com.xiaomi.smarthome.frame.Error(-9999
                            , ExtsKt.getString(e)));
                }
                return new AsyncHandle(null);
            }
            final SyncCallback syncCallback = (SyncCallback) callback;
            // After waking, the outcome stored in the SyncCallback is delivered to it directly on
            // this thread.
            if (syncCallback.isSuccess()) {
                callback.onSuccess((R) syncCallback.getResult());
            } else {
                callback.onFailure(syncCallback.getError());
            }
        } else {
            try {
                handle = sendSmartHomeRequest(request, crypto, clientCallback);
            }catch (Throwable e){
                if (callback != null) {
                    callback.sendFailureMessage(new com.xiaomi.smarthome.frame.Error(-9999
                            , ExtsKt.getString(e)));
                }
                return new AsyncHandle(null);
            }

        }
        // Wraps the server handle, or null when the send threw, so the caller can cancel the
        // request.
        AsyncHandle asyncHandle = new AsyncHandle(handle);
        // Only non-sync requests are recorded. The addition is posted to the bridge's worker
        // thread and takes effect in posting order with any removals.
        if (!(callback instanceof SyncCallback)) {
            addSmartHomeRequestRecord(requestId, requestTag, asyncHandle);
        }
        return asyncHandle;

    }

    /**
     * Runs on the bridge worker thread, so the list is only changed from one thread; the handle is
     * held weakly.
     */
    private void addSmartHomeRequestRecord(final long requestId, final int requestTag, final AsyncHandle handle) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                SmartHomeRequestRecord requestRecord = new SmartHomeRequestRecord();
                requestRecord.requestId = requestId;
                requestRecord.handle = new WeakReference<>(handle);
                requestRecord.requestTag = requestTag;
                mSmartHomeRequestRecordList.add(requestRecord);
            }
        });
    }

    /**
     * Removes every record that has this id. The i-- makes up for the index shift after each
     * remove, so that two neighbouring matches are not skipped.
     */
    private void removeSmartHomeRequestRecord(final long requestId) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mSmartHomeRequestRecordList.size(); i++) {
                    SmartHomeRequestRecord record = mSmartHomeRequestRecordList.get(i);
                    if (record.requestId == requestId) {
                        mSmartHomeRequestRecordList.remove(i);
                        i--;
                    }
                }
            }
        });
    }

    public long generateRequestId() {
        // java.util.Random is thread-safe, so requests sent from different threads can share this
        // one instance.
        return mRandom.nextLong();
    }

    private class SmartHomeRequestRecord {
        long requestId;
        int requestTag;
        WeakReference<AsyncHandle> handle;
    }

    /**
     * Binder stub that carries the caller's AsyncCallback across to the reply handlers. The
     * subclass in sendSmartHomeRequestEx sets mCallback to null once a request has finished.
     */
    static abstract class ClientCallback extends IClientCallback.Stub {

        AsyncCallback mCallback;

        ClientCallback(AsyncCallback callback) {
            this.mCallback = callback;
        }
    }


}
