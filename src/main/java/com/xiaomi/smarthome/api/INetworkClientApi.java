/*
 * Client-side contract for server and device calls. The callMethod overloads differ only in how
 * parameters are supplied: a JSON object, a JSON array, an Object array, or none. callHttpApi
 * takes key-value pairs instead. All of these deliver a result parsed by a caller-supplied Parser
 * into a Callback of the same type T. The callSmartHomeApi variants hand back the raw response
 * string, while sendSmartHomeRequest parses with a JsonParser and returns an AsyncHandle. rpcAsync
 * addresses a single device by did and ip.
 */
package com.xiaomi.smarthome.api;

import android.content.Context;

import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface INetworkClientApi {

    <T> void callMethod(String host, String command, String method, JSONObject params,
                        com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser);

    <T> void callMethod(String host, String command, String method, JSONArray params,
                        com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser);

    <T> void callMethod(String host, String command, String method, Object[] params,
                        com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser);

    <T> void callHttpApi(String host, String command, String method, List<KeyValuePair> params,
                         com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser);

    <T> void callMethod(String host, final String command, final String method,
                        final com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser);

    /**
     * Error is written fully qualified because java.lang.Error is imported implicitly and a bare
     * Error would refer to that class instead.
     */
    void callSmartHomeApi(String host, String command, String method, String data, AsyncCallback<String, com.xiaomi.smarthome.frame.Error> callback);

    /**
     * Same as the overload above without the String data argument.
     */
    void callSmartHomeApi(String host, String command, String method, AsyncCallback<String, com.xiaomi.smarthome.frame.Error> callback);

    <R> AsyncHandle sendSmartHomeRequest(Context context, NetRequest request, JsonParser<R> parser, Crypto crypto, AsyncCallback<R, com.xiaomi.smarthome.frame.Error> callback);

    /**
     * Takes only a Context, so it targets requests by the context they were sent with, such as the
     * one given to sendSmartHomeRequest.
     */
    void cancelRequest(Context context);

    /**
     * The callback receives a JSONObject; the secure and needAddBindKey flags are passed through
     * to the implementation.
     */
    void rpcAsync(String did, String ip, String content, boolean secure, AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error> callback, boolean needAddBindKey);
}
