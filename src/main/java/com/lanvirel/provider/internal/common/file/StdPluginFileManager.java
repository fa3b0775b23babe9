/*
 * Lays out plugin storage as <app files>/plugin/install/rn/std-plugin/data/<did>, one directory
 * per device id, with "0" used when no id is known. The files directory, the temp directory and
 * the config.xml preferences all sit inside that per-device directory. Each directory getter
 * creates missing directories before it returns. The PluginPackageInfo arguments required by the
 * interface are never read here.
 */
package com.lanvirel.provider.internal.common.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvirel.provider.internal.common.sp.SharedPreferencesImpl;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.framework.plugin.rn.log.MRnLog;

import java.io.File;

public class StdPluginFileManager extends BasePluginFileManager{
    private final static String TAG = "StdPluginFileManager";


    private File getPluginDeviceDir() {
        return getPluginDeviceDir(getContext(),getDevice());
    }

    /**
     * A null or empty did maps to "0", so every device without an id shares one directory. For
     * example, did "123" resolves to <app files>/plugin/install/rn/std-plugin/data/123, created on
     * first use.
     */
    static File getPluginRootDirWithDid(Context ctx, String did) {
        if (TextUtils.isEmpty(did))
            did = "0";
        String pluginDir = BasePluginFileManager.getAppFilesDir(ctx) + File.separator +"plugin"+File.separator +"install"+File.separator +"rn"+File.separator +"std-plugin"+File.separator +"data"+File.separator;
        File dir = new File(pluginDir);
        File hashBasedDir = new File(dir,did);

        if (!hashBasedDir.exists())
            hashBasedDir.mkdirs();

        return hashBasedDir;
    }

    @Override
    public File getPluginFilesPath(Context context, PluginPackageInfo pluginPackageInfo,DeviceStat deviceStat) {
        // Uses the manager's stored context rather than the context argument, but the deviceStat
        // argument rather than the stored device.
        File pluginDir = getPluginDeviceDir(getContext(),deviceStat);
        File filesDir = new File(pluginDir, "files");
        if (!filesDir.exists())
            filesDir.mkdirs();

        return filesDir;
    }

    @Override
    public SharedPreferences getSharedPreferencesV2() {
        File pluginDir = getPluginDeviceDir();
        // Both preference getters end up at this config.xml inside the current device's directory.
        File sharedPref = new File(pluginDir, "config.xml");
        return SharedPreferencesImpl.instance(sharedPref);
    }


    @Override
    public File getTempFilesPath() {
        File pluginDir = getPluginDeviceDir();
        File filesDir = new File(pluginDir, "plugin_temp_files");
        if (!filesDir.exists())
            filesDir.mkdirs();

        return filesDir;
    }

    private File getPluginDeviceDir(Context context,DeviceStat deviceStat){
        String deviceId = null;
        // Whether the device is missing or its did is empty, the fallback id is "0", the same
        // value getPluginRootDirWithDid substitutes.
        if (deviceStat == null || null == deviceStat.did || TextUtils.isEmpty(deviceStat.did)) {
            MRnLog.w(TAG, "getDeviceId: device is null or did is empty");
            deviceId = "0";
        }
        else {
            deviceId = deviceStat.did;
        }
        return getPluginRootDirWithDid(context, deviceId);
    }

    public StdPluginFileManager(DeviceStat device) {
        super(device);
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferencesV2();
    }

    @Override
    public File getPluginDir(Context context, PluginPackageInfo pluginPackageInfo) {
       // Unlike getPluginFilesPath, this uses the caller's context but always the device stored at
       // construction.
       return getPluginDeviceDir(context,getDevice());
    }

    @Override
    public File getPluginDirWithDid(Context ctx, PluginPackageInfo pluginPackageInfo, String did) {
        // Ignores the stored device: the caller's did alone picks the directory, and an empty did
        // maps to "0".
        return getPluginRootDirWithDid(ctx, did);
    }

}
