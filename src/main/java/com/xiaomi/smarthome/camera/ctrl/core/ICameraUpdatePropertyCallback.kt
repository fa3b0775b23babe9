/*
 * Receives the outcome of CtrlCameraDevice.getSpecPropertiesFromServer, which ends each run by
 * calling checkPower, checkSuccess or showError.
 */
package com.xiaomi.smarthome.camera.ctrl.core

interface ICameraUpdatePropertyCallback {

    /**查询电源状态**/
    fun checkPower()

    /**查询电源状态成功**/
    fun checkSuccess(isBoxPowOn: Boolean, isDomePowOn: Boolean)

    /**错误信息**/
    fun showError(errorCode: Int)

    /**订阅电源监听**/
    fun subscribePowerChangeListener(powerProperties: String?)
}
