package com.xiaomi.smarthome.camera.ctrl.core

import android.view.Surface
import com.xiaomi.smarthome.camera.panel.core.IPanelPlayCallback

/**
 * 摄像头播放控制回调
 */
interface ICameraControllerCallback : IPanelPlayCallback {
    /**
     * 连接成功第一帧回调，此时画面初始化完成
     */
    fun onFirstVideoShow(mainVideo: Boolean)

    /**
     * 摄像头电源变化回调
     */
    fun onPowerChange(isPowOn: Boolean, isPowOn2: Boolean)

    /**
     * 双摄单播第一次返回电源
     */
    fun onSwitchCameraPower(isBoxPowOn: Boolean, isDomePowOn: Boolean)

    /**
     * 播放面板第一次点击回调
     */
    fun onViewClick(mainVideo: Boolean)

    /**
     * 获取视频surface
     */
    fun getSurface(): Surface?
}
