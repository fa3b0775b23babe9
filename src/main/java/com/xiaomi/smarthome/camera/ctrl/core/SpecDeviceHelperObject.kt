/*
 * Holds the global helper factory; setFactory must run before any CtrlCameraDevice is built.
 */
package com.xiaomi.smarthome.camera.ctrl.core

object SpecDeviceHelperObject {
    lateinit var specFactory: ISpecDeviceHelperFactory

    fun setFactory(impl: ISpecDeviceHelperFactory) {
        specFactory = impl
    }
}
