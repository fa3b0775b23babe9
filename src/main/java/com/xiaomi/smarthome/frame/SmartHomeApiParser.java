/*
 * Turns a raw network response into a typed result and delivers it to an AsyncCallback, doing the
 * JSON work on a shared cached thread pool rather than the caller's thread. One lazily created
 * instance owns the pool. Each parse reads the response's code field. On success, the "result"
 * object or the whole response goes to the JsonParser, and the value is sent as a success or cache
 * message depending on whether the response came from cache. An error code or unparsable text
 * sends a failure, but only for responses not from cache.
 */
package com.xiaomi.smarthome.frame;

import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.library.safejson.JSONObjectSafe;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SmartHomeApiParser {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a partly built instance.
     */
    private volatile static SmartHomeApiParser sInstance;

    private ExecutorService mThreadPool;

    private static Object mLock = new Object();

    private SmartHomeApiParser() {
        // A cached pool creates threads on demand and reuses idle ones, so concurrent parses are
        // not queued behind each other.
        mThreadPool = Executors.newCachedThreadPool();
    }

    public static SmartHomeApiParser getInstance() {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new SmartHomeApiParser();
                }
            }
        }
        return sInstance;
    }

    public <R> void parse(final NetResult netResult, final JsonParser<R> parser,
            final AsyncCallback<R, Error> callback) {
        parse(netResult, parser, callback, false);
    }

    /**
     * parse result for callback
     * @param netResult : net message
     * @param parser : api result parser, may be null if not care about the result
     * @param callback : business callback
     * @param returnWithRawResult true: parser gets the whole response, false: parser gets the "result" object when present
     */
    public <R> void parse(final NetResult netResult, final JsonParser<R> parser,
            final AsyncCallback<R, Error> callback, final boolean returnWithRawResult) {
        // A null result fails at once on the calling thread, before anything is submitted to the
        // pool.
        if (netResult == null) {
            if (callback != null) {
                callback.sendFailureMessage(new Error(ErrorCode.INVALID.getCode(), "SmartHomeApiParser.parse netResult is null"));
            }
            return;
        }
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonResult = new JSONObject(netResult.mResponse);
                    int code = jsonResult.optInt("code");
                    // A missing code field reads as 0 through optInt, and ErrorCode.valueof
                    // decides whether that counts as success.
                    if (ErrorCode.valueof(code) == ErrorCode.SUCCESS) {
                        JSONObject currResult = jsonResult.optJSONObject("result");
                        JSONObjectSafe safeObject;
                        // Example: for a response whose result is {"a":1}, the parser receives
                        // {"a":1}. With returnWithRawResult true, or when result is absent or not
                        // an object, the parser receives the whole response.
                        if (currResult != null && !returnWithRawResult) {
                            safeObject = new JSONObjectSafe(currResult);
                        } else {
                            safeObject = new JSONObjectSafe(jsonResult);
                        }

                        if (parser != null) {
                            // An exception thrown by the parser lands in the catch below and is
                            // reported as a wrong response format.
                            R result = parser.parse(safeObject);

                            if (!netResult.mIsCache) {
                                if (callback != null) {
                                    callback.sendSuccessMessage(result);
                                }
                            } else {
                                if (callback != null) {
                                    callback.sendCacheMessage(result);
                                }
                            }
                        } else {
                            if (!netResult.mIsCache) {
                                if (callback != null) {
                                    callback.sendSuccessMessage(null);
                                }
                            } else {
                                if (callback != null) {
                                    callback.sendCacheMessage(null);
                                }
                            }
                        }
                    } else {
                        // An error code on a cached response produces no callback at all; only
                        // live responses report the failure.
                        if (!netResult.mIsCache) {
                            if (callback != null) {
                                String message = jsonResult.optString("message");
                                callback.sendFailureMessage(new Error(code, message,
                                        netResult.mResponse));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the block, whether malformed JSON or a parser error, maps
                    // to the INVALID code for live responses and is silently dropped for cached
                    // ones.
                    if (!netResult.mIsCache) {
                        if (callback != null) {
                            callback.sendFailureMessage(new Error(ErrorCode.INVALID.getCode(), "wrong response format"));
                        }
                    }
                }
            }
        });
    }
}
