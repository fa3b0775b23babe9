package com.xiaomi.smarthome.frame.plugin.host;

import android.content.Context;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.ErrorCode;

public class PluginHostApi {

    // 单例
    private static volatile PluginHostApi sInstance;

    private PluginHostApi() {
    }

    /**
     * 单例
     */
    public static PluginHostApi instance() {
        // The volatile field lets the unlocked check see a fully built instance. The locked
        // recheck keeps a second instance from being created.
        if (sInstance == null) {
            synchronized (PluginHostApi.class) {
                if (sInstance == null) {
                    sInstance = new PluginHostApi();
                }
            }
        }
        return sInstance;
    }

    public void login(Context context, int type) {

    }

    // 按did查找设备，用其model调用设备方法
    public <T> void callMethod(String did, String method, Callback<T> callback, Parser<T> parser) {
        // The device must already be known to the device manager, since its model goes with the
        // call.
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            // An unknown did is logged and reported to the callback as a failure.
            Log.e("PluginHostApi", "callMethod failed, device is null");
            if (callback != null) {
                callback.onFailure(ErrorCode.INVALID.getCode(), "device is null");
            }
            return;
        }
        SmartHomeClient.getNetworkClient().callMethod(device.model, did, method, callback, parser);
    }


}
