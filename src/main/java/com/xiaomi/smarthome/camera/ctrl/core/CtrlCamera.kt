/*
 * Entry point and log helpers for the control layer, all logging under the one TAG.
 */
package com.xiaomi.smarthome.camera.ctrl.core

import app.av.AvLog

/**
 * 兼容米家摄像头管理类
 */
const val TAG = "CtrlCamera"

/**供米家客户端获取摄像头播放浮层ViewController入口**/
fun getCameraPlayViewController(cameraDevice: CtrlCameraDevice): ICameraViewController {
    // Builds a new controller on each call, outside CameraControllerManager's cache, so two calls
    // for one device give two controllers.
    return CameraViewController(cameraDevice)
}

fun loga(string: String) {
    AvLog.logOnAll2(TAG, string)
}

fun logd(string: String) {
    AvLog.logOnAll2(TAG, string)
}
