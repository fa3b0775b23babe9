/*
 * Picks a file manager for a device from the runtime's isStd() flag; both branches shown construct
 * a StdPluginFileManager.
 */
package com.lanvirel.provider.internal.common.file;

import com.lanvirel.provider.RnSdkManager;
import com.xiaomi.smarthome.device.api.DeviceStat;

public class PluginFileManagerFactory {

    public static IPluginFileManager createPluginFileManager(DeviceStat device){
        if(RnSdkManager.getInstance().getRuntimeInjectApi().isStd()){
            return new StdPluginFileManager(device);
        }
        return new StdPluginFileManager(device);
    }
}
