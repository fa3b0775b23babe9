/*
 * Reports whether a device is treated as a switch camera. It returns true if either the panel
 * device info or the model manager says so, and false for a null device.
 */
package com.xiaomi.smarthome.camera.core

import com.xiaomi.smarthome.camera.panel.config.PanelDeviceModelManager
import com.xiaomi.smarthome.device.api.DeviceStat
import com.xiaomi.smarthome.plugin.DeviceModelManager

object CameraInfoUtils {

    fun isSwitchCamera(deviceStat: DeviceStat?): Boolean {
        if (deviceStat == null) return false
        return PanelDeviceModelManager.getInstance().getMissSupportDeviceInfo(deviceStat, 1)?.isSwitchCamera() == true ||
                DeviceModelManager.getInstance().isSwitchCamera(deviceStat.model)
    }

}
