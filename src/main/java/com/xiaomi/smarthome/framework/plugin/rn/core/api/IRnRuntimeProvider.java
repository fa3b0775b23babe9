/*
 * Declares the per-plugin runtime a React Native host supplies: preference stores, event delivery,
 * the activity bundle, the plugin's package record and device info, bundle paths, device
 * constants, file directories, and closing the current page.
 */
package com.xiaomi.smarthome.framework.plugin.rn.core.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;

import java.io.File;
import java.util.Map;

public interface IRnRuntimeProvider {

    SharedPreferences getSharedPreferences();

    SharedPreferences getSharedPreferencesV2();

    void sendEvent(String event, Object message);

    Bundle getActivityBundle();

    PluginPackageInfo getPluginRecord();

    RnPluginDeviceInfo getPluginInfo();

    String getSdkBundlePath();

    String getPluginBundlePath();

    Map<String, Object> doGetDeviceConstants();

    File getTempFilesPath();

    /**
     * getPluginFilesPath, getPluginDir and getPluginDirWithDid all take a Context and a package
     * record; they differ in whether a DeviceStat, nothing, or a did selects the directory.
     */
    File getPluginFilesPath(Context context, PluginPackageInfo packageRecord, DeviceStat device);

    File getPluginDir(Context context, PluginPackageInfo record);

    DeviceStat getDeviceStat();

    File getPluginDirWithDid(Context context, PluginPackageInfo record, String did);

    void closeCurrentPage(ReadableMap params, Activity activity);

    Map<String, Object> getConstantsFromInputRNRuntime(Object obj);
}
