/*
 * The contract the doorbell window singleton exposes. It starts a video from a push, closes the
 * window, and reports whether a window is showing and when one was last shown.
 */
package com.xiaomi.smarthome.camera.doorbell

import com.xiaomi.smarthome.device.api.DeviceStat

interface IDoorbellFloatWindowManagerController {
    /**
     * 上次显示窗口的时间
     */
    val lastShowTime: Long

    /**
     * 开始播放Iot推送的视频
     *
     * @param deviceStat      当前播放设备
     */
    fun startPlayDoorbellVideo(
        deviceStat: DeviceStat?,
        traceId: String?,
        timestamp: Long,
        receiverTime: Long,
        source: String?,
        missLanKey: String?,
        localIp: String?
    )

    /**
     * 窗口是否显示
     */
    val isWindowShowing: Boolean

    /**
     * 关闭窗口
     */
    fun closeWindow()
}
