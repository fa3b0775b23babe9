/*
 * Each send forwards to NetworkBridge and, when a context is given, records the returned handle
 * under the context's hashCode. cancelRequest walks the records, drops the context's ones and
 * cancels those handles still reachable. Records whose handle was collected are pruned on the next
 * send. The list is copy-on-write, so both loops iterate a snapshot and may remove while
 * iterating.
 */
package com.xiaomi.smarthome.network;

import android.content.Context;

import com.lanvirel.provider.internal.common.network.NetworkBridge;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.JsonParser;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends the app's cloud requests through NetworkBridge, which picks the API by Crypto and parses
 * the envelope, and remembers them by the context that sent them so that a screen can cancel its
 * requests when it goes.
 */
public class SmartHomeRequestManager {
    private static final SmartHomeRequestManager INSTANCE = new SmartHomeRequestManager();

    private final List<Record> mRecords = new CopyOnWriteArrayList<>();

    public static SmartHomeRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * useSmartHomeHost: every request goes to the smart-home host (ServerRouteUtil) here, so it
     * changes nothing.
     */
    public <R> AsyncHandle sendSmartHomeRequestEx(Context context, NetRequest request, JsonParser<R> parser, Crypto crypto,
                                                  AsyncCallback<R, Error> callback, boolean useSmartHomeHost) {
        AsyncHandle handle = NetworkBridge.getInstance().sendSmartHomeRequestEx(context, request, parser, crypto, callback, false);
        if (context != null) {
            // Sweeps out records whose handle was collected before adding, so dead entries do not
            // pile up; CopyOnWriteArrayList allows the remove inside the loop.
            for (Record record : mRecords) {
                if (record.handle.get() == null) {
                    mRecords.remove(record);
                }
            }
            // Tagged by hashCode, not by the context itself, so a record keeps no reference to the
            // context.
            mRecords.add(new Record(context.hashCode(), handle));
        }
        return handle;
    }

    /** Cancels the requests the context sent that are still known. */
    public void cancelRequest(Context context) {
        // A null context has no records, since sends without a context are never recorded.
        if (context == null) {
            return;
        }
        for (Record record : mRecords) {
            // Every record with the tag is removed and cancelled, so all of a context's requests
            // go in one call.
            if (record.tag == context.hashCode()) {
                mRecords.remove(record);
                AsyncHandle handle = record.handle.get();
                if (handle != null) {
                    handle.cancel();
                }
            }
        }
    }

    /** Held weakly: a handle its sender dropped is not kept alive here. */
    private static class Record {
        final int tag;
        final WeakReference<AsyncHandle> handle;

        Record(int tag, AsyncHandle handle) {
            this.tag = tag;
            this.handle = new WeakReference<>(handle);
        }
    }
}
