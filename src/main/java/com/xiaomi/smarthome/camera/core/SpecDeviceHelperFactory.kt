/*
 * Builds a fresh SpecDeviceHelper for each device passed in, so every helper starts its own spec
 * lookup on construction.
 */
package com.xiaomi.smarthome.camera.core

import com.xiaomi.smarthome.camera.ctrl.core.ISpecDeviceHelper
import com.xiaomi.smarthome.camera.ctrl.core.ISpecDeviceHelperFactory
import com.xiaomi.smarthome.device.api.DeviceStat

class SpecDeviceHelperFactory : ISpecDeviceHelperFactory {
    override fun create(deviceStat: DeviceStat): ISpecDeviceHelper {
        return SpecDeviceHelper(deviceStat)
    }
}
