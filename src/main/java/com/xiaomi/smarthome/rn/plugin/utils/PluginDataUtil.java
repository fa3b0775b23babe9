/*
 * Answers two model lookups for the plugin host: a device summary taken from the first device of
 * that model in the account's list, and the installed plugin package for that model, with the
 * standard plugin's package as the fallback.
 */
package com.xiaomi.smarthome.rn.plugin.utils;

import android.text.TextUtils;

import com.lanvirel.packagemanager.plugin.server.PluginPackageManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;

import java.util.List;

public class PluginDataUtil {
    /**
     * Model whose installed package is returned when a model has no package of its own.
     */
    private static final String STD_PLUGIN_MODEL = "miot.switch.spec";

    /** Model and name of the first known device of this model; null when there is none. */
    public static RnPluginDeviceInfo getRnPluginDeviceInfo(String model) {
        List<Device> devices = SmartHomeClient.getDeviceManager().getDeviceList();
        if (devices == null) {
            return null;
        }
        for (Device device : devices) {
            // Null entries are skipped and the first match wins, so with several devices of one
            // model the name is that of the earliest in list order.
            if (device != null && TextUtils.equals(device.model, model)) {
                RnPluginDeviceInfo info = new RnPluginDeviceInfo();
                info.mModel = model;
                info.mName = device.name;
                return info;
            }
        }
        return null;
    }

    /** The package installed for the model, else the standard plugin every package is installed as. */
    public static PluginPackageInfo getPluginPackageInfo(String model) {
        PluginPackageInfo info = PluginPackageManager.getInstance().getInstallPackageInfo(model);
        return info != null ? info : PluginPackageManager.getInstance().getInstallPackageInfo(STD_PLUGIN_MODEL);
    }
}
