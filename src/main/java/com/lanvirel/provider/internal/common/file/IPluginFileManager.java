/*
 * Contract for finding a plugin's per-device storage: preferences, temporary and files
 * directories, and data directories keyed either by the current device or by an explicit did.
 */
package com.lanvirel.provider.internal.common.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.io.File;

public interface IPluginFileManager {
    SharedPreferences getSharedPreferences();

    SharedPreferences getSharedPreferencesV2();

    File getTempFilesPath();

    File getPluginFilesPath(Context context, PluginPackageInfo pluginPackageInfo, DeviceStat deviceStat);

    File getPluginDir(Context context, PluginPackageInfo pluginPackageInfo);

    File getPluginDirWithDid(Context context, PluginPackageInfo pluginPackageInfo, String did);

}
