/*
 * Sends device RPC calls to the cloud and returns the raw response text. Both public entry points
 * funnel into send, which fixes the method and path, puts the RPC content into the "data" query
 * parameter and hands the request to the RC4 API. That API's success, failure and cache callbacks
 * are translated to the caller's string callback, and cached results are ignored.
 */
package com.xiaomi.smarthome.core.device.api;

import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.server.internal.NetCallback;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.framework.api.AsyncResponseCallback;

import java.util.Collections;

/**
 * Device JSON-RPC through the cloud: the request {"id","method","params"} goes as "data" to
 * POST /home/rpc/&lt;did&gt;, and the answer's whole envelope text comes back.
 */
public class DeviceApiInternal {
    public static final String RPC_PATH = "/home/rpc/";
    /**
     * Built eagerly; the class keeps no state, so one instance serves every caller.
     */
    private static final DeviceApiInternal INSTANCE = new DeviceApiInternal();

    public static DeviceApiInternal getInstance() {
        return INSTANCE;
    }

    /**
     * The model argument plays no part in this request.
     */
    public void rpcAsync(String model, String did, String content, AsyncResponseCallback<String> callback) {
        send(new NetRequest.Builder(), did, content, callback);
    }

    /** The same call for TV models ("mitv."): the model, as given, goes along in a header. */
    public void rpcAsync2(String model, String did, String content, AsyncResponseCallback<String> callback) {
        // The builder starts empty, so this header is the only one sent.
        send(new NetRequest.Builder().addHeaders(Collections.singletonList(new KeyValuePair("MIOT-REQUEST-MODEL", model))),
                did, content, callback);
    }

    private void send(NetRequest.Builder builder, String did, String content, final AsyncResponseCallback<String> callback) {
        // e.g. did "12345" gives path "/home/rpc/12345", with the content unchanged as the "data"
        // value.
        NetRequest request = builder.method("POST").path(RPC_PATH + did)
                .addQueries(Collections.singletonList(new KeyValuePair("data", content))).build();
        SmartHomeRc4Api.getInstance().sendRequest(request, new NetCallback<NetResult, NetError>() {
            @Override
            public void onSuccess(NetResult result) {
                // The body is passed on as-is with no code check, so an error code inside the
                // envelope still arrives through onSuccess.
                callback.onSuccess(result.mResponse);
            }

            @Override
            public void onFailure(NetError error) {
                // Only code and detail are forwarded; any extra message on the error is dropped.
                callback.onFailure(error.getCode(), error.getDetail());
            }

            // Cached replies are ignored, so only live responses reach the callback.
            @Override
            public void onCache(NetResult result) {
            }
        });
    }
}
