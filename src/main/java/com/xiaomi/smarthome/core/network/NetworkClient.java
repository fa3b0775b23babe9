/*
 * Implements the app's network API for device RPC calls and smart-home HTTP API calls. The
 * callMethod overloads build a JSON object with a fresh id, the method and its params, then
 * request() sends it through rpcAsync. rpcAsync routes the call to DeviceApiInternal, checks the
 * response "code", and passes on the "result" object or the whole response. request() first
 * captures the calling thread's Looper, so handlerSuccess and handlerFailed post the outcome back
 * to that thread. The callSmartHomeApi methods wrap their data as a single "data" query and send
 * it through SmartHomeRequestManager with Crypto.RC4. mNonce is the only instance state, and every
 * callMethod call shares it.
 */
package com.xiaomi.smarthome.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.api.INetworkClientApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.device.api.DeviceApiInternal;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.network.utils.NetworkHelper;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.framework.api.AsyncResponseCallback;
import com.xiaomi.smarthome.library.apache.http.NameValuePair;
import com.xiaomi.smarthome.library.apache.http.message.BasicNameValuePair;
import com.xiaomi.smarthome.network.SmartHomeRequestManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient implements INetworkClientApi {

    /**
     * Starts at -1 so the first generateNonce call reaches 0 and triggers a random start.
     */
    private int mNonce = -1;

    /**
     * The first call moves -1 to 0, which is not positive, so it returns a random value from 1 to
     * 10000, for example 42; the next call returns 43. If the counter overflows past
     * Integer.MAX_VALUE it turns negative and is randomized again, so ids stay positive.
     */
    public final int generateNonce() {
        mNonce++;
        if (mNonce <= 0) {
            mNonce = new Random().nextInt(10000) + 1;
        }
        return mNonce;
    }

    @Override
    public <T> void callMethod(String model, String deviceId, String method, JSONObject params, final Callback<T> callback, final Parser<T> parser) {
        // Request body shape: {"id": nonce, "method": method, "params": params}.
        JSONObject request_json = new JSONObject();
        try {
            request_json.put("id", generateNonce());
            request_json.put("method", method);
            request_json.put("params", params);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailure(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.toString());
            }
        }
        String request = request_json.toString();
        request(model, deviceId, request, false, callback, parser);
    }

    @Override
    public <T> void callMethod(String model, String deviceId, String method, Object[] params, final Callback<T> callback, final Parser<T> parser) {
        JSONObject request_json = new JSONObject();
        try {
            request_json.put("id", generateNonce());
            request_json.put("method", method);
            // Null entries are dropped. For example, {1, null, "on"} becomes [1,"on"], and a null
            // array becomes [].
            JSONArray param_array = new JSONArray();
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (params[i] != null) {
                        param_array.put(params[i]);
                    }
                }
            }
            request_json.put("params", param_array);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailure(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.toString());
            }
        }
        String request = request_json.toString();
        request(model, deviceId, request, false, callback, parser);
    }

    @Override
    public <T> void callMethod(String model, String deviceId, String method, JSONArray params, final Callback<T> callback, final Parser<T> parser) {
        JSONObject request_json = new JSONObject();
        try {
            request_json.put("id", generateNonce());
            request_json.put("method", method);
            request_json.put("params", params);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailure(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.toString());
            }
        }
        String request = request_json.toString();
        // Goes through the string overload, which ends in the same request call with isGet false.
        callMethod(model, deviceId, request, callback, parser);
    }

    @Override
    public <T> void callMethod(String model, String deviceId, String request, final Callback<T> callback, final Parser<T> parser) {
        request(model, deviceId, request, false, callback, parser);
    }

    @SuppressWarnings("unchecked")
    private <T> void request(String model, String deviceId, String method, boolean isGet, final Callback<T> callback, final Parser<T> parser) {
        // Captured before the asynchronous call so the result can be posted back to the caller's
        // thread rather than the network thread.
        final Looper looper = getLooper();
        rpcAsync(model, deviceId, method, isGet, new AsyncCallback<JSONObject, Error>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The parser gets the result JSON as text. If it throws, the failure reaches the
                // callback with code -1 and the exception message. With no parser, onSuccess gets
                // null.
                if (parser != null) {
                    try {
                        T value = parser.parse(result.toString());
                        handlerSuccess(callback, value, looper);
                    } catch (Exception e) {
                        handlerFailed(callback, -1, e.getMessage(), looper);
                    }
                } else {
                    handlerSuccess(callback, null, looper);
                }
            }

            @Override
            public void onFailure(Error error) {
                handlerFailed(callback, error.getCode(), error.getDetail(), looper);
            }
        }, parser instanceof ParserForRawResult);
    }

    /**
     * Returns the calling thread's Looper, or the main Looper when that thread has none, such as a
     * plain worker thread.
     */
    Looper getLooper() {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        return looper;
    }

    <T> void handlerFailed(final Callback<T> callback, final int errorCode, final String errorInfo, Looper looper) {
        // With no callback there is nothing to deliver. Otherwise onFailure is always posted to
        // the looper (the main looper if null) and never runs inline.
        if (callback == null)
            return;

        if (looper == null) {
            looper = Looper.getMainLooper();
        }

        final Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(errorCode, errorInfo);
                }
            }
        });
    }

    <T> void handlerSuccess(final Callback<T> callback, final T result, Looper looper) {
        // Same posting rule as handlerFailed: the success is posted to the looper, or the main
        // looper if null, and only when a callback exists.
        if (callback == null)
            return;

        if (looper == null) {
            looper = Looper.getMainLooper();
        }

        final Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Wraps the device-layer response callback. Transport failures become an Error, and a response
     * body is parsed, checked for a success code, and reduced to its "result" object before it
     * reaches the AsyncCallback.
     */
    @Override
    public void rpcAsync(String prefix, String did, final String content, boolean cachedSafeToken,
                  final AsyncCallback<JSONObject, Error> callback, final boolean returnRawResult) {
        final long startTime = System.currentTimeMillis();
        final AtomicBoolean tokenTimeout = new AtomicBoolean(true);
        AsyncResponseCallback<String> responseCallback = new AsyncResponseCallback<String>() {
            @Override
            public void onFailure(int error) {
                // This overload has no error text, so the Error carries "unknown error".
                Log.e("RPC", "error: " + error + "   errorInfo: unknown error");
                if (callback != null) {
                    callback.onFailure(new Error(error, "unknown error"));
                }
            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    JSONObject json = new JSONObject();
                    // A null or empty body counts as a failure with code -999.
                    if (data == null || TextUtils.isEmpty(data)) {
                        if (callback != null) {
                            String msg = json.optString("message");
                            callback.sendFailureMessage(new Error(-999, msg));
                        }
                    } else {
                        int icode = 0;
                        try {
                            // A missing "code" field reads as 0 through optInt, and
                            // ErrorCode.valueof maps it like any other code.
                            json = new JSONObject(data);
                            icode = json.optInt("code");
                            ErrorCode errorCode = ErrorCode.valueof(icode);
                            if (errorCode == ErrorCode.SUCCESS) {
                                JSONObject result = json.optJSONObject("result");
                                // For example, {"code": <success>, "result": {"on": true}} yields
                                // {"on": true}. If "result" is missing or not an object, or a raw
                                // result was requested, the whole response is passed on.
                                if (result == null || returnRawResult) {
                                    result = json;
                                }
                                if (callback != null) {
                                    callback.sendSuccessMessage(result);
                                }
                            } else {
                                if (callback != null) {
                                    String msg = json.optString("message");
                                    // A non-success response fails with its own code and its
                                    // "message" text.
                                    callback.sendFailureMessage(new Error(icode, msg));
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object also fails with code -999.
                            if (callback != null) {
                                String msg = json.optString("message");
                                callback.sendFailureMessage(new Error(-999, msg));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int error, Object errorInfo) {
                // Uses errorInfo's toString text when it is present, otherwise "unknown error".
                String msg = "unknown error";
                if (errorInfo == null) {
                    msg = "unknown error";
                } else {
                    msg = errorInfo.toString();
                }
                Log.e("RPC", "error: " + error + "   errorInfo: " + msg);
                if (callback != null) {
                    callback.onFailure(new Error(error, msg));
                }
            }
        };
        // The prefix holds the model passed in by request(). Models starting with "mitv." are
        // URL-encoded and sent through rpcAsync2; all others go through rpcAsync, which is logged
        // as a cloud call.
        if (prefix.startsWith("mitv.")) {
            prefix = URLEncoder.encode(prefix);
            DeviceApiInternal.getInstance().rpcAsync2(prefix, did, content, responseCallback);
        } else {
            LogUtil.i("RPC", "rpc is from cloud...");
            DeviceApiInternal.getInstance().rpcAsync(prefix, did, content, responseCallback);
        }
    }


    @Override
    @Deprecated
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> void callHttpApi(final String deviceId, String path, String httpMethod, List<KeyValuePair> querys, final Callback<T> callback, final Parser<T> parser) {
        // Each KeyValuePair becomes a BasicNameValuePair; null querys sends no parameters.
        List<NameValuePair> params = new ArrayList<>();
        if (querys != null) {
            for (KeyValuePair p : querys) {
                params.add(new BasicNameValuePair(p.getKey(), p.getValue()));
            }
        }
        NetworkHelper.commonRequestHandle(path, httpMethod, params, callback, parser);
    }

    @Override
    public void callSmartHomeApi(String path, String httpMethod, String data, AsyncCallback<String, Error> callback) {
        List<KeyValuePair> params = new ArrayList<>();
        // Null data is sent as "{}", and a null or empty method becomes GET. For example, (path,
        // null, null) sends GET with data={}.
        String newData = data == null ? new JSONObject().toString() : data;
        httpMethod = TextUtils.isEmpty(httpMethod) ? "GET" : httpMethod;
        KeyValuePair p = new KeyValuePair("data", newData);
        params.add(p);
        NetRequest netRequest = new NetRequest.Builder().method(httpMethod).path(path).addQueries(params).build();

        // Returns the parsed JSON as text again, so the callback gets the response object as a
        // string.
        JsonParser<String> parser = new JsonParser<String>() {
            @Override
            public String parse(JSONObject jsonObject) throws JSONException {
                return jsonObject.toString();
            }
        };

        sendSmartHomeRequest(SmartHomeClient.getAppContext(), netRequest, parser, Crypto.RC4, callback);
    }

    @Override
    public void callSmartHomeApi(String prefix, String path, String httpMethod, String data, AsyncCallback<String, Error> callback) {
        List<KeyValuePair> params = new ArrayList<>();
        String newData = data == null ? new JSONObject().toString() : data;
        httpMethod = TextUtils.isEmpty(httpMethod) ? "GET" : httpMethod;
        KeyValuePair p = new KeyValuePair("data", newData);
        params.add(p);
        // Same as the overload above, but also sets the request prefix.
        NetRequest netRequest = new NetRequest.Builder().method(httpMethod).prefix(prefix).path(path).addQueries(params).build();

        JsonParser<String> parser = new JsonParser<String>() {
            @Override
            public String parse(JSONObject jsonObject) throws JSONException {
                return jsonObject.toString();
            }
        };

        sendSmartHomeRequest(SmartHomeClient.getAppContext(), netRequest, parser, Crypto.RC4, callback);
    }

    @Override
    public void cancelRequest(Context context) {
        // Cancels the requests SmartHomeRequestManager holds for this context.
        SmartHomeRequestManager.getInstance().cancelRequest(context);
    }

    @Override
    public <R> AsyncHandle sendSmartHomeRequest(Context context, NetRequest request, JsonParser<R> parser, Crypto crypto, AsyncCallback<R, Error> callback) {
        // Always passes useSmartHomeHost as false; sendSmartHomeRequestEx lets the caller choose.
        return sendSmartHomeRequestEx(context, request, parser, crypto, callback, false);
    }

    public <R> AsyncHandle sendSmartHomeRequestEx(Context context, NetRequest request, JsonParser<R> parser, Crypto crypto, AsyncCallback<R, Error> callback, boolean useSmartHomeHost) {
        return SmartHomeRequestManager.getInstance().sendSmartHomeRequestEx(context, request, parser, crypto, callback, useSmartHomeHost);
    }

    /**
     * Marks a parser that gets the whole response JSON instead of its "result" object.
     */
    public interface ParserForRawResult<T> extends Parser<T> {
    }
}
