/*
 * Serves the current device's constants and the host provider's device operations to plugin
 * JavaScript. Calls tied to the current device first pass through deviceOrError. When no device is
 * set, deviceOrError answers the callback with a failure and returns null, so the host is skipped
 * and the callback is used only once. Lists of DeviceStat become arrays of maps through toArray,
 * and incoming string arrays go through strings.
 */
package com.xiaomi.smarthome.framework.plugin.rn.nativemodule;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.lanvirel.provider.internal.impl.RnRuntimeProviderImpl;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.framework.plugin.rn.constants.RnApiErrorInfo;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnPluginHostApiProvider;
import com.xiaomi.smarthome.framework.plugin.rn.utils.RnCallbackMapUtil;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * React Native bridge module exposed to JavaScript as "MIOTDevice": the current device's constants
 * from the runtime provider, and the device calls of the host API provider, each answering through
 * its callback (true with the result, or false with an error map).
 */
@ReactModule(name = MIOTDeviceModule.NAME)
public class MIOTDeviceModule extends MIOTBaseJavaModule {
    public static final String NAME = "MIOTDevice";

    public MIOTDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Map<String, Object> getConstants() {
        // Read when the bridge asks the module for its constants, and taken from the runtime
        // provider rather than from getDevice.
        return RnFrameworkInitManager.getInstance().getRnRuntimeProvider().doGetDeviceConstants();
    }

    private IRnPluginHostApiProvider host() {
        return RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider();
    }

    /** The current device, or null after answering the callback with DEVICE_ERROR. */
    private DeviceStat deviceOrError(Callback callback) {
        // Looked up through the base class at call time, so a change of device between calls is
        // seen.
        DeviceStat deviceStat = getDevice();
        if (deviceStat == null) {
            // Sends false with an error map built from DEVICE_ERROR and this message; the caller
            // then skips the host call so the callback is not invoked again.
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(RnApiErrorInfo.DEVICE_ERROR, "current device is null..."));
        }
        return deviceStat;
    }

    private static WritableArray toArray(List<DeviceStat> devices) {
        // Always returns an array: a null list gives an empty one, and each device becomes one map
        // filled by RnRuntimeProviderImpl.device2Map, in list order.
        WritableArray array = Arguments.createArray();
        if (devices != null) {
            for (DeviceStat device : devices) {
                WritableMap map = Arguments.createMap();
                RnRuntimeProviderImpl.device2Map(map, device);
                array.pushMap(map);
            }
        }
        return array;
    }

    @ReactMethod
    public void callMethod(String did, String method, String params, String type, Callback callback) {
        DeviceStat deviceStat = deviceOrError(callback);
        if (deviceStat != null) {
            // Both the current device and the did from JavaScript are handed on; nothing here
            // checks that they name the same device.
            host().callMethod(deviceStat, did, method, params, type, callback);
        }
    }

    @ReactMethod
    public void callMethodFromLocal(String method, String params, String timeout, String noWifiMsg, Callback callback) {
        DeviceStat deviceStat = deviceOrError(callback);
        if (deviceStat != null) {
            // timeout and noWifiMsg pass through as strings together with the current device, and
            // the provider answers the callback.
            host().callMethodFromLocal(deviceStat, method, params, timeout, noWifiMsg, callback);
        }
    }

    @ReactMethod
    public void callMethodFromCloud(String method, String params, String timeout, String noWifiMsg, Callback callback) {
        DeviceStat deviceStat = deviceOrError(callback);
        if (deviceStat != null) {
            // Same shape as callMethodFromLocal, but the provider's cloud method is called.
            host().callMethodFromCloud(deviceStat, method, params, timeout, noWifiMsg, callback);
        }
    }

    @ReactMethod
    public void getVersion(boolean force, Callback callback) {
        DeviceStat deviceStat = deviceOrError(callback);
        if (deviceStat != null) {
            // force is passed on unchanged, and the version arrives through the provider's answer
            // to callback.
            host().getVersion(deviceStat, force, callback);
        }
    }

    @ReactMethod
    public void reportDeviceGPSInfo(Callback callback) {
        DeviceStat deviceStat = deviceOrError(callback);
        if (deviceStat != null) {
            host().reportDeviceGPSInfo(deviceStat, callback);
        }
    }

    @ReactMethod
    public void getDeviceProp(String did, Callback callback) {
        // Read synchronously; a null result is reported as DEVICE_ERROR, with did in the message.
        JSONArray props = host().getDeviceProp(did);
        if (props == null) {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(RnApiErrorInfo.DEVICE_ERROR, "no props of " + did));
            return;
        }
        WritableArray array = Arguments.createArray();
        // MIOTUtils.getArray fills the bridge array from the JSONArray before the array is sent
        // with true.
        MIOTUtils.getArray(props, array);
        callback.invoke(true, array);
    }

    @ReactMethod
    public void getSubDevice(String did, ReadableArray models, Callback callback) {
        List<Object> list = Arguments.toList(models);
        // A null list from the conversion gives an empty array, and each entry becomes its
        // String.valueOf text, so non-string entries are turned into text rather than rejected.
        String[] array = new String[list == null ? 0 : list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = String.valueOf(list.get(i));
        }
        // Unlike the calls above, no current device is required here.
        host().getSubDevice(did, array, callback);
    }

    @ReactMethod
    public void modDeviceName(String did, String name, final Callback callback) {
        // Adapts the device API callback to the bridge one: success sends true with a common
        // success map built from null, and failure sends false with an error map of code and
        // message.
        host().modDeviceName(did, name, new com.xiaomi.smarthome.device.api.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                callback.invoke(true, RnCallbackMapUtil.getCommonSuccessMap(null));
            }

            @Override
            public void onFailure(int code, String message) {
                callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(code, message));
            }
        });
    }

    @ReactMethod
    public void localPing(String did, Callback callback) {
        host().localPingWithCallback(did, callback);
    }

    @ReactMethod
    public void isLocalControlCanUse(String did, Callback callback) {
        // The provider's boolean is read synchronously and sent after true.
        callback.invoke(true, host().isLocalControlCanUse(did));
    }

    @ReactMethod
    public void requestAuthorizedDeviceListData(String did, Callback callback) {
        host().requestAuthorizedDeviceListData(did, callback);
    }

    @ReactMethod
    public void subscribeMessages(String from, int count, ReadableArray ids, Callback callback) {
        // The application context is passed with from, count and ids, and the provider answers the
        // callback.
        host().subscribeMessages(getReactApplicationContext(), from, count, ids, callback);
    }

    @ReactMethod
    public void unsubscribeMessages(String from, ReadableArray ids, int count, String title, Callback callback) {
        host().unsubscribeMessages(from, ids, count, title, callback);
    }

    @ReactMethod
    public void getDeviceList(Callback callback) {
        // Always reports success: a null list from the host still yields true with an empty array.
        callback.invoke(true, toArray(host().getDeviceList()));
    }

    @ReactMethod
    public void getHomeDeviceList(Callback callback) {
        // Passed to the callback exactly as the provider returns it, without the map conversion
        // that the other list calls apply.
        callback.invoke(true, host().getHomeDeviceList());
    }

    @ReactMethod
    public void getBleGatewayDeviceList(Callback callback) {
        callback.invoke(true, toArray(host().getBleGatewayDeviceList()));
    }

    @ReactMethod
    public void getBleGatewaySubDevices(ReadableArray gatewayDids, ReadableArray models, final Callback callback) {
        // Both ReadableArrays become string lists first; a null argument becomes an empty list.
        host().getBleGatewaySubDevices(strings(gatewayDids), strings(models), new com.xiaomi.smarthome.device.api.Callback<List<DeviceStat>>() {
            @Override
            public void onSuccess(List<DeviceStat> result) {
                callback.invoke(true, toArray(result));
            }

            @Override
            public void onFailure(int code, String message) {
                callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(code, message));
            }
        });
    }

    @ReactMethod
    public void setCommonUseDeviceSwitch(ReadableArray dids, boolean on, final Callback callback) {
        host().setCommonUseDeviceSwitch(strings(dids), on, new com.xiaomi.smarthome.device.api.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The provider's Boolean goes back as given, null included.
                callback.invoke(true, result);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(code, message));
            }
        });
    }

    @ReactMethod
    public void setPrivacyConfirmation(String did, String key, String value, int type, int status, int version, String extra, int flag, Callback callback) {
        // All eight privacy values pass through unchanged, and the provider answers the callback.
        host().setPrivacyConfirmation(did, key, value, type, status, version, extra, flag, callback);
    }

    @ReactMethod
    public void getNativePrivacyConfirmationVersion(String key, Callback callback) {
        callback.invoke(true, host().getNativePrivacyConfirmationVersion(key));
    }

    @ReactMethod
    public void setNativePrivacyConfirmationVersion(String key, String version, Callback callback) {
        // true is sent once the provider call returns; no result is read back.
        host().setNativePrivacyConfirmationVersion(key, version);
        callback.invoke(true);
    }

    @ReactMethod
    public void isOutNetEnabled(Callback callback) {
        callback.invoke(true, host().isOutNetEnabled());
    }

    private static List<String> strings(ReadableArray array) {
        // Builds a fresh list on every call; a null array gives an empty list, and each entry is
        // turned into text by String.valueOf.
        List<String> list = new java.util.ArrayList<>();
        if (array != null) {
            for (Object item : Arguments.toList(array)) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }
}
