/*
 * Gives React Native modules access to the current device, the plugin record, preferences and the
 * plugin files directory. Every getter asks the runtime provider from the RnFrameworkInitManager
 * singleton at call time. Nothing is cached, so each call reflects whatever device and plugin the
 * provider holds at that moment.
 */
package com.xiaomi.smarthome.framework.plugin.rn.nativemodule;

import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnRuntimeProvider;

import java.io.File;

/**
 * Base of the plugin host's native modules: the current device, plugin and its storage, from the
 * runtime provider.
 */
public abstract class MIOTBaseJavaModule extends ReactContextBaseJavaModule {

    public MIOTBaseJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private IRnRuntimeProvider runtime() {
        return RnFrameworkInitManager.getInstance().getRnRuntimeProvider();
    }

    public DeviceStat getDevice() {
        return runtime().getDeviceStat();
    }

    public PluginPackageInfo getPluginRecord() {
        return runtime().getPluginRecord();
    }

    public SharedPreferences getSharedPreferences() {
        return runtime().getSharedPreferences();
    }

    public SharedPreferences getSharedPreferencesV2() {
        return runtime().getSharedPreferencesV2();
    }

    public File getFilesPath() {
        // Combines the application context with the current plugin record and device, each looked
        // up afresh, so the directory follows the device in use at the time of the call.
        return runtime().getPluginFilesPath(getReactApplicationContext(), getPluginRecord(), getDevice());
    }
}
