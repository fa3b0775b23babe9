/*
 * Fallback device API installed by the RnInjectApiDependency builder; the list and lookup methods
 * return null, not empty lists.
 */
package com.lanvirel.provider.inject.def;

import com.lanvirel.provider.inject.api.IDeviceInjectApi;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.List;

public class DefaultDeviceInjectApi implements IDeviceInjectApi {
    @Override
    public List<DeviceStat> getBleGatewayDeviceList() {
        return null;
    }

    @Override
    public void getBleGatewaySubDevices(List<String> productIds, List<String> models, Callback<List<DeviceStat>> callback) {
        // Fails the request at once with code -1, so a caller waiting on the callback still gets
        // an answer; a null callback is skipped and nothing happens.
        if (callback != null) {
            callback.onFailure(-1, "device inject api is null");
        }
    }

    @Override
    public DeviceStat getDeviceByDid(String did) {
        return null;
    }

    @Override
    public List<DeviceStat> getDeviceList() {
        return null;
    }
}
