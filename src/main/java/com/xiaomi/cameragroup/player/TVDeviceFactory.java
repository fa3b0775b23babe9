/*
 * Links the shared device manager to the TV device types. getDevice hands the manager a new
 * factory whose create delegates to TVCameraDevice.createCameraDevice, then casts the returned
 * device to TVCameraDevice.
 */
package com.xiaomi.cameragroup.player;

import com.xiaomi.smarthome.camera.YiCameraKt;
import com.xiaomi.smarthome.camera.ctrl.core.CtrlCameraDevice;
import com.xiaomi.smarthome.camera.panel.manager.PanelDeviceFactory;
import com.xiaomi.smarthome.camera.panel.manager.PanelDeviceManager;
import com.xiaomi.smarthome.device.api.DeviceStat;

public class TVDeviceFactory extends PanelDeviceFactory {

    public static TVCameraDevice getDevice(DeviceStat deviceStat) {
        YiCameraKt.logd("getDevice");
        TVCameraDevice device = (TVCameraDevice)PanelDeviceManager.INSTANCE.getCameraDevices(deviceStat, new TVDeviceFactory());
        return device;
    }

    @Override
    public CtrlCameraDevice create(DeviceStat deviceStat) {
        return TVCameraDevice.createCameraDevice(deviceStat);
    }

}
