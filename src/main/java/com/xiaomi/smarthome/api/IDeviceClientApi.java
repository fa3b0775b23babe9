/*
 * Client-side contract for device data. It offers a readiness check for the device cache, full and
 * shared device lists, lookups by name or did, and share-status queries. updateDeviceList
 * refreshes from a list of homes and reports the resulting devices through a callback.
 */
package com.xiaomi.smarthome.api;

import com.xiaomi.smarthome.core.device.DeviceCacheReadyCallback;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.homeroom.model.Home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IDeviceClientApi {

    /**
     * Intent action string; its value is fully namespaced so it stays distinct from other apps'
     * actions.
     */
    String ACTION_INTERNAL_DEVICE_UPDATE = "com.xiaomi.smarthome.ACTION_INTERNAL_DEVICE_UPDATE";

    void isDeviceCacheReady(DeviceCacheReadyCallback callback);

    ArrayList<Device> getDeviceList();

    ArrayList<Device> getShareDeviceList();

    /**
     * Takes the homes to update from and returns nothing directly; the resulting device list
     * arrives only through the callback.
     */
    void updateDeviceList(List<Home> homeList, final Callback<List<Device>> callback);

    void clear();

    /**
     * Returns a Device, not a String, for the given name argument.
     */
    Device getDeviceName(String name);

    /**
     * 通过did获取设备
     */
    Device getDeviceByDid(String did);

    /**
     * @return 是否是家庭分享过来的设备。
     */
    boolean isHomeSharedDevice(String did);

    /**
     * @return 是否是用户分享的设备
     */
    boolean isSharedDevice(String did);

    /**
     * Map keys are Strings and each value is a list of devices.
     */
    Map<String, List<Device>> getSharedHomeDevices();

}
