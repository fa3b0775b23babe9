/*
 * Result of ISpecDeviceHelper requests; onSuccess passes an untyped value that callers type-check
 * themselves.
 */
package com.xiaomi.smarthome.camera.ctrl.core

interface ISpecDeviceCallback {

    fun onSuccess(value: Any)

    fun onFailed()
}
