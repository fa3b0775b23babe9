/*
 * Builds one ISpecDeviceHelper per DeviceStat; CtrlCameraDevice calls it in its constructor.
 */
package com.xiaomi.smarthome.camera.ctrl.core

import com.xiaomi.smarthome.device.api.DeviceStat

interface ISpecDeviceHelperFactory {
    fun create(deviceStat: DeviceStat): ISpecDeviceHelper
}
