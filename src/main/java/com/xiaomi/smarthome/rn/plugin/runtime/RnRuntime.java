/*
 * Holds the plugin package, device info, device stat and scene extras for one RN plugin device.
 * initRnDevice sets all four at once, and the getters return them as stored. Before initRnDevice
 * runs, each getter returns null. isStd is always true, and sendEvent forwards to the
 * PluginApiManager singleton.
 */
package com.xiaomi.smarthome.rn.plugin.runtime;

import android.os.Bundle;

import com.lanvirel.provider.inject.api.IRuntimeInjectApi;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;
import com.xiaomi.smarthome.rn.plugin.PluginApiManager;

public class RnRuntime implements IRuntimeInjectApi {

    RnPluginDeviceInfo mRnPluginDeviceInfo;
    PluginPackageInfo mPluginPackageInfo;
    DeviceStat mDeviceStat;
    Bundle mSceneExtra;



    /**
     * Each argument replaces the stored value, null included, and no copies are made.
     */
    public void initRnDevice(PluginPackageInfo pluginPackageInfo, RnPluginDeviceInfo rnPluginDeviceInfo, DeviceStat deviceStat, Bundle sceneExtra) {
        mPluginPackageInfo = pluginPackageInfo;
        mRnPluginDeviceInfo = rnPluginDeviceInfo;
        mDeviceStat = deviceStat;
        mSceneExtra = sceneExtra;

    }


    @Override
    public Bundle getActivityBundle() {
        // The scene extras given to initRnDevice serve as the activity bundle.
        return mSceneExtra;
    }

    @Override
    public DeviceStat getDeviceStat() {
        return mDeviceStat;
    }

    @Override
    public RnPluginDeviceInfo getPluginInfo() {
        return mRnPluginDeviceInfo;
    }

    @Override
    public PluginPackageInfo getPluginRecord() {
        return mPluginPackageInfo;
    }

    @Override
    public boolean isStd() {
        return true;
    }

    @Override
    public void sendEvent(String eventName, Object params) {
        PluginApiManager.getInstance().sendEvent(eventName, params);
    }



}
