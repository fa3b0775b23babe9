/*
 * Notifies an optional observer, then sends the call through NetworkBridge with a parser that
 * passes the raw response text through unchanged. The bridge's success or failure is mapped onto
 * the JS callback's argument list.
 */
package com.lanvirel.provider.internal.common.network;

import com.facebook.react.bridge.Callback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Forwards plugin cloud calls to {@link NetworkBridge} and answers the JS callback with
 * (true, raw result) or (false, code, message).
 */
public class NetworkManager {
    private static final NetworkManager sInstance = new NetworkManager();
    /**
     * Numbers the calls so each notification gets a distinct id, starting at 1; incrementAndGet
     * keeps the ids unique across threads.
     */
    private final AtomicInteger mResponseId = new AtomicInteger();
    private volatile IRNNetWorkCallBack mRnNetworkCallback;

    public static NetworkManager getInstance() {
        return sInstance;
    }

    public void setRnNetworkCallback(IRNNetWorkCallBack callback) {
        mRnNetworkCallback = callback;
    }

    public void callSmartHomeAPI(String model, String api, String params, final Callback callback) {
        // Read once into a local, so a concurrent setRnNetworkCallback cannot clear it between the
        // null check and the call.
        IRNNetWorkCallBack listener = mRnNetworkCallback;
        if (listener != null) {
            listener.onCallSmartHomeAPI(model, api, String.valueOf(mResponseId.incrementAndGet()));
        }
        NetworkBridge.getInstance().doSmartHomeApi(model, api, params, new com.xiaomi.smarthome.device.api.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null callback still sends the request; only the answer is dropped.
                if (callback != null) {
                    callback.invoke(true, result);
                }
            }

            @Override
            public void onFailure(int error, String errorInfo) {
                if (callback != null) {
                    callback.invoke(false, error, errorInfo);
                }
            }
        }, new PARSERFORRAWRESULT<String>() {
            // Returning the text untouched means the JS callback receives the full response
            // envelope.
            @Override
            public String parse(String result) {
                return result;
            }
        });
    }

    public interface IRNNetWorkCallBack {
        void onCallSmartHomeAPI(String pluginName, String apiName, String responseID);
    }
}
