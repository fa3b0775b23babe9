/*
 * Plain Int error codes for the camera flow: 1 to 12 for device, power, auth, playback and system
 * failures, and negative values for property, power-off and connect errors. Each constant has its
 * own value, so callers can switch on them.
 */
package com.xiaomi.smarthome.camera.ctrl.core

import android.text.TextUtils

object CameraErrorCode {
    //属性错误
    const val ERROR_CODE_PROPERTY_ERROR = -2

    //镜头休眠
    const val ERROR_CODE_SLEEP = 12

    //设备掉线
    const val ERROR_DEVICE_OFFLINE = 1

    //获取电源属性失败
    const val ERROR_GET_POWER_PROPERTY_FAILED = 2

    //authrize error
    const val ERROR_AEC_AUTH_FAILED = 3

    //SetQualitySync
    const val ERROR_SET_QUALITY_FAILED = 4

    //通道密码过期
    const val ERROR_UPDATE_PASSWORD_FAILED = 5
    const val ERROR_PLAY_FAILED = 6

    //丢帧 耗电
    const val ERROR_DROP_FRAME = 7

    //AEC_TIME_OUT
    const val ERROR_CONNECT_TIMEOUT = 8

    //无弹窗权限
    const val ERROR_NO_POPUP_PERMISSION = 9

    //超过最大并发数量
    const val ERROR_MAX_CONNECT_NUM = 10

    //唤醒安卓系统的错误
    const val ERROR_WAKE_UP_FAILED = 11

    //电量由于不足导致的off
    const val ERROR_POWER_OFFLINE = -1

    //连接错误
    const val ERROR_CONNECT_ERROR = -9999


    //该型号的摄像头是否为物理关闭
    fun isCameraPhysicsClose(model: String?): Boolean {
        // Exact string match on one model; a null or any other model gives false.
        return TextUtils.equals(model, "chuangmi.camera.ipc021")
    }
}
