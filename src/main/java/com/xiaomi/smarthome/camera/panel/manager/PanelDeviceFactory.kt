/*
 * Abstract builder that turns a DeviceStat into a PanelCameraDevice for PanelDeviceManager's
 * cache.
 */
package com.xiaomi.smarthome.camera.panel.manager

import com.xiaomi.smarthome.camera.panel.core.PanelCameraDevice
import com.xiaomi.smarthome.device.api.DeviceStat

abstract class PanelDeviceFactory {

    abstract fun create(deviceStat: DeviceStat): PanelCameraDevice
}
