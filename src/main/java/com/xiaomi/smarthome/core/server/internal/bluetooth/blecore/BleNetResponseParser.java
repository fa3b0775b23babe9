/*
 * Turns a JSON response string into a typed result and delivers it through an asynchronous
 * callback. getInstance lazily creates one shared instance, using double-checked locking on a
 * volatile field. parse rejects a null response on the caller's thread, then decodes the JSON on a
 * cached thread pool. A "code" of 0 counts as success, and the chosen JSON object goes to the
 * optional parser. Any other code, or any exception, becomes a BleNetError. A null callback means
 * every outcome is dropped.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.blecore;

import com.xiaomi.smarthome.library.safejson.JSONObjectSafe;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class BleNetResponseParser {
    private static volatile BleNetResponseParser sInstance;
    private static Object mLock = new Object();
    private ExecutorService mThreadPool;
    private static final int SUCCESS = 0;
    /**
     * Marks failures detected here (null input or bad format) rather than a code taken from the
     * response.
     */
    private static final int INVALID = -9999;

    private BleNetResponseParser() {
        // The cached pool creates threads on demand and reuses idle ones, so parses run
        // concurrently instead of queueing.
        mThreadPool = Executors.newCachedThreadPool();
    }

    public static BleNetResponseParser getInstance() {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new BleNetResponseParser();
                }
            }
        }

        return sInstance;
    }

    /**
     * Same as passing returnWithRawResult as false.
     */
    public <R> void parse(final String response, final BleJsonParser<R> parser,  final BleAsyncCallback<R, BleNetError> callback) {
        parse(response, parser, callback, false);
    }

    public <R> void parse(final String response, final BleJsonParser<R> parser,  final BleAsyncCallback<R, BleNetError> callback, final boolean returnWithRawResult) {
        // Fails at once on the calling thread, without using the pool.
        if (response == null) {
            if (callback != null) {
                callback.sendFailureMessage(new BleNetError(INVALID,
                        "BleNetResponseParser.parse response is null"));
            }
            return;
        }
        this.mThreadPool.submit(new Runnable() {
            public void run() {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // optInt returns 0 when "code" is missing, so for example {"result":{}} is
                    // treated as success.
                    int code = responseJson.optInt("code");
                    if (code == SUCCESS) {
                        JSONObject resultJson = responseJson.optJSONObject("result");
                        JSONObjectSafe json;
                        // For {"code":0,"result":{"a":1}}, the parser gets {"a":1}. With
                        // returnWithRawResult set, or when "result" is absent, it gets the whole
                        // response.
                        if (resultJson != null && !returnWithRawResult) {
                            json = new JSONObjectSafe(resultJson);
                        } else {
                            json = new JSONObjectSafe(responseJson);
                        }
                        if (parser != null) {
                            R parsed = parser.parse(json);
                            if (callback != null)
                                callback.sendSuccessMessage(parsed);
                        } else if (callback != null) {
                            // With no parser, success is reported with a null result.
                            callback.sendSuccessMessage(null);
                        }
                    } else {
                        if (callback != null) {
                            String message = responseJson.optString("message");
                            // Keeps the response's own code and message, plus the raw response
                            // string.
                            callback.sendFailureMessage(new BleNetError(code, message, response));
                        }
                    }
                } catch (Exception e) {
                    // Reached for malformed JSON and for anything the parser throws, and both are
                    // reported with the INVALID code.
                    if (callback != null)
                        callback.sendFailureMessage(new BleNetError(INVALID, "BleNetResponseParser.parse wrong response format"));
                }
            }
        });
    }
}
