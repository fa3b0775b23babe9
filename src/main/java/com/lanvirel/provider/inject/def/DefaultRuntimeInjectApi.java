/*
 * Fallback runtime API installed by the RnInjectApiDependency builder; every getter returns null
 * and sendEvent discards its arguments.
 */
package com.lanvirel.provider.inject.def;

import android.os.Bundle;

import com.lanvirel.provider.inject.api.IRuntimeInjectApi;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;

public class DefaultRuntimeInjectApi implements IRuntimeInjectApi {
    @Override
    public DeviceStat getDeviceStat() {
        return null;
    }

    @Override
    public PluginPackageInfo getPluginRecord() {
        return null;
    }

    @Override
    public RnPluginDeviceInfo getPluginInfo() {
        return null;
    }

    @Override
    public Bundle getActivityBundle() {
        return null;
    }

    @Override
    public boolean isStd() {
        // Reports true, so code that branches on isStd takes the standard-version path whenever no
        // runtime API has been added.
        return true;
    }

    @Override
    public void sendEvent(String eventName, Object event) {

    }
}
