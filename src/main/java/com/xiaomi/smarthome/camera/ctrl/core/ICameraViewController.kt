package com.xiaomi.smarthome.camera.ctrl.core

import android.graphics.Bitmap
import android.widget.FrameLayout
import com.xiaomi.smarthome.camera.XmActionCallback

/**
 * 摄像头详情页所有摄像头控制接口，管理摄像头播放，横竖屏切换etc等
 */
interface ICameraViewController {

    /**摄像头播放**/
    fun startPlay(callback: ICameraControllerCallback?)

    /**摄像头播放**/
    fun startSwitchCameraPlay(type: Int, flipPlay: Boolean, mulView: Boolean,
                              callback: ICameraControllerCallback)

    /**暂停播放**/
    fun stopPlay(callback: ICameraControllerCallback?)

    /**关闭所有连接，gesture挥手唤醒,demo页面等入口使用**/
    fun release(callback: ICameraControllerCallback?): Boolean

    /**是否正在通话**/
    fun isCalling(): Boolean

    /**横竖屏切换等UI**/
    fun setMinScale(needMini: Boolean)

    /**是否正在播放**/
    fun isStart(): Boolean

    /**是否播放中**/
    fun isFirstFrame(): Boolean

    /**是否可视对讲门铃 fengjingbell1**/
    fun isDoorbell(): Boolean

    /**view渲染**/
    fun addVideoView(
            callback: ICameraControllerCallback?, videoContainer: FrameLayout,
            touchable: Boolean, pipCameraIcon: Bitmap?)

    /**view渲染**/
    fun addMulVideoView(
            videoContainer: FrameLayout?, mulVideoContainer1: FrameLayout?,
            firstTouchable: Boolean, )

    /**移除volume广播**/
    fun setSwitchFlatUI()

    /**远距离预连接**/
    fun preConnect()

    /**质量，码率**/
    fun setQuality(bitRate: Int, callback: XmActionCallback?)

    /**方向控制**/
    fun setDirection(type: Int, callback: XmActionCallback?)

    /**呼叫**/
    fun startCall(videoTalkCallback: XmActionCallback?)

    /**结束呼叫**/
    fun stopCall()

    /**声音开关**/
    fun setMute(mute: Boolean)

    /**切换摄像头类型**/
    fun switchCamera(toType: Int)

    /**全双工或半双工切换**/
    fun setVoiceType(type: Int)
}
