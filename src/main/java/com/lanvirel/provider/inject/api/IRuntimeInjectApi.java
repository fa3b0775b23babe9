/*
 * Per-runtime context a host supplies: the current device, plugin data, the activity Bundle, a
 * standard-version flag and an event sink.
 */
package com.lanvirel.provider.inject.api;

import android.os.Bundle;

import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;

public interface IRuntimeInjectApi {

    DeviceStat getDeviceStat();

    RnPluginDeviceInfo getPluginInfo();

    PluginPackageInfo getPluginRecord();

    Bundle getActivityBundle();

    /**
     * 是否是标准版
     */
    boolean isStd();

    void sendEvent(String eventName, Object event);
}
