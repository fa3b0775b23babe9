/*
 * No-op implementation of IRnRuntimeProvider. Every getter returns null, and sendEvent and
 * closeCurrentPage do nothing. Bundle and plugin file paths, SharedPreferences, device info,
 * constants and the activity Bundle are therefore all absent. Code reading them must null-check
 * before opening files or reading preferences.
 */
package com.xiaomi.smarthome.framework.plugin.rn.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnRuntimeProvider;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;

import java.io.File;
import java.util.Map;

public class DefaultRnRuntimeProvider implements IRnRuntimeProvider {
    @Override
    public String getPluginBundlePath() {
        return null;
    }

    @Override
    public String getSdkBundlePath() {
        return null;
    }

    /**
     * The event name and params are dropped, and no listener receives anything.
     */
    @Override
    public void sendEvent(String eventName, Object params) {
    }

    /**
     * Like getSharedPreferences at the end, this returns null, so neither set of preferences can
     * be read or written through this provider.
     */
    @Override
    public SharedPreferences getSharedPreferencesV2() {
        return null;
    }

    @Override
    public Map<String, Object> doGetDeviceConstants() {
        return null;
    }

    @Override
    public RnPluginDeviceInfo getPluginInfo() {
        return null;
    }

    /**
     * The page stays open; options and mActivity are not read.
     */
    @Override
    public void closeCurrentPage(ReadableMap options, Activity mActivity) {
    }

    @Override
    public  File getTempFilesPath() {
        return null;
    }

    /**
     * Null for every context and pkgRecord, as are the did and deviceStat variants below.
     */
    @Override
    public File getPluginDir(Context context, PluginPackageInfo pkgRecord) {
        return null;
    }

    @Override
    public PluginPackageInfo getPluginRecord() {
        return null;
    }

    @Override
    public File getPluginFilesPath(Context context, PluginPackageInfo pkgRecord, DeviceStat deviceStat) {
        return null;
    }

    @Override
    public File getPluginDirWithDid(Context context, PluginPackageInfo pkgRecord, String did) {
        return null;
    }

    @Override
    public DeviceStat getDeviceStat() {
        return null;
    }

    @Override
    public Map<String, Object> getConstantsFromInputRNRuntime(Object runtimeObj) {
        return null;
    }

    @Override
    public Bundle getActivityBundle() {
        return null;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return null;
    }
}
