/*
 * Declares an installer contract: install takes a device and reports start, success or failure
 * through the nested callback.
 */
package com.xiaomi.smarthome.newui.widget;

import com.xiaomi.smarthome.device.Device;

public interface DeviceInstaller {
    public interface InstallCallback {
        void onInstallStart();

        void onInstallSuccess();

        void onInstallFail();
    }

    void install(Device device, InstallCallback callback);
}
