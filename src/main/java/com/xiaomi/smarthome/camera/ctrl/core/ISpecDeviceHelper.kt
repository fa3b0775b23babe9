/*
 * Spec-protocol access for CtrlCameraDevice: it reads the device spec, writes the lens power mask,
 * names the power property to subscribe to, and takes power updates.
 */
package com.xiaomi.smarthome.camera.ctrl.core

interface ISpecDeviceHelper {

    fun isSpecDevice(): Boolean

    fun setSpecDevice(specDevice: Boolean)

    fun getDeviceSpec(callback: ISpecDeviceCallback)

    fun setDeviceProp(did: String, value: Int, callback: ISpecDeviceCallback)

    val powerPropParam: String?
    fun refreshPowerStatus(key: String?, value: Any?)
}
