/*
 * Decodes server responses off the caller's thread and reports the outcome through an asynchronous
 * callback. A single lazily created instance owns a cached thread pool. parse checks its input,
 * then submits a task that reads the response text as JSON and checks its numeric code. On success
 * it unwraps an optional result object and hands it to the supplied typed parser. Success,
 * server-reported errors and malformed input each end in a callback message when a callback is
 * given.
 */
package com.xiaomi.smarthome.core.server.internal.apiparser;

import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.server.internal.CoreAsyncCallback;
import com.xiaomi.smarthome.core.server.internal.CoreError;
import com.xiaomi.smarthome.frame.ErrorCode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CoreSmartHomeApiParser {
    private static Object mLock = new Object();
    private static volatile CoreSmartHomeApiParser sInstance;
    private volatile ExecutorService mThreadPool = Executors.newCachedThreadPool();

    /**
     * Double-checked locking: the volatile field lets the unsynchronized read see a fully built
     * instance, and the second null check inside the lock stops two threads that both saw null
     * from creating two instances.
     */
    public static CoreSmartHomeApiParser getInstance() {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new CoreSmartHomeApiParser();
                }
            }
        }
        return sInstance;
    }

    private CoreSmartHomeApiParser() {
    }

    public <R> void parse(final NetResult netResult, final CoreJsonParser<R> coreJsonParser, final CoreAsyncCallback<R, CoreError> coreAsyncCallback) {
        // A missing result is rejected up front with an INVALID error. Without a callback the call
        // simply returns and nothing is reported.
        if (this.mThreadPool == null || netResult == null) {
            if (coreAsyncCallback != null) {
                coreAsyncCallback.sendFailureMessage(new CoreError(ErrorCode.INVALID.getCode(), "CoreSmartHomeApiParser.parse netResult is:" + netResult));
                return;
            }
            return;
        }
        // Work runs on a cached pool, so several parse calls may run at once and their callbacks
        // can arrive in a different order from the calls.
        this.mThreadPool.submit(new Runnable() {
            public void run() {
                JSONObject json;
                try {
                    json = new JSONObject(netResult.mResponse);
                    // optInt yields 0 when "code" is absent or not numeric, so the status then
                    // depends on what ErrorCode.valueof maps 0 to.
                    int code = json.optInt("code");
                    ErrorCode errorCode = ErrorCode.valueof(code);
                    if (errorCode == ErrorCode.SUCCESS) {
                        // Unwrap "result" when present, otherwise parse the whole response
                        JSONObject result = json.optJSONObject("result");
                        if (result != null) {
                            json = result;
                        }
                        // With no parser, success is still signalled, with null as the value.
                        if (coreJsonParser != null) {
                            R parsed = coreJsonParser.parse(json);
                            if (coreAsyncCallback != null) {
                                coreAsyncCallback.sendSuccessMessage(parsed);
                            }
                        } else if (coreAsyncCallback != null) {
                            coreAsyncCallback.sendSuccessMessage(null);
                        }
                    } else if (coreAsyncCallback != null) {
                        // A non-success response passes the server's own numeric code and its
                        // "message" text to the caller.
                        coreAsyncCallback.sendFailureMessage(new CoreError(code, json.optString("message")));
                    }
                } catch (Exception e) {
                    if (coreAsyncCallback != null) {
                        coreAsyncCallback.sendFailureMessage(new CoreError(ErrorCode.INVALID.getCode(), "wrong response format"));
                    }
                }
            }
        });
    }
}
