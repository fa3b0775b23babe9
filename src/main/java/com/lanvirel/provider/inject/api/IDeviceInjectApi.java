/*
 * Device-list queries a host supplies; getBleGatewaySubDevices returns nothing, so its result
 * arrives only through the callback it is given.
 */
package com.lanvirel.provider.inject.api;

import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.List;

public interface IDeviceInjectApi {

    List<DeviceStat> getBleGatewayDeviceList();

    void getBleGatewaySubDevices(List<String> productIds, List<String> models, Callback<List<DeviceStat>> callback);

    DeviceStat getDeviceByDid(String did);

    List<DeviceStat> getDeviceList();
}
