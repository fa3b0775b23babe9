/*
 * Declares the operations a camera panel drives on a player: live play on a surface, two-way
 * calls, mute, voice type, quality and direction changes, client release, and play or switching
 * for switch cameras. Results reach the caller through IPanelPlayCallback or XmActionCallback.
 */
package com.xiaomi.smarthome.camera.panel.core

import android.view.Surface
import com.xiaomi.smarthome.camera.XmActionCallback
import com.xiaomi.smarthome.fastvideo.VideoView

interface IAllCameraPlayer {

    fun startPlay(surface: Surface?, playCallback: IPanelPlayCallback?)
    fun stopPlay(playCallback: IPanelPlayCallback?): Boolean
    fun isFirstFrame(): Boolean

    fun isCalling(): Boolean

    fun startCall(callback: XmActionCallback?)

    fun stopCall()

    fun setMute(mute: Boolean)

    fun setVoiceType(type: Int)

    fun setQuality(quality: Int, callback: XmActionCallback?)

    fun setDirection(direction: Int, callback: XmActionCallback?)

    fun releaseClient(force: Boolean, playCallback: IPanelPlayCallback?)

    fun startSwitchCameraPlay(
        switchType: Int,
        isSwitchVideoSource: Boolean,
        videoView: VideoView?,
        firstVideoView: VideoView?,
        playCallback: IPanelPlayCallback?
    )

    fun stopSwitchCameraPlay(switchType: Int, playCallback: IPanelPlayCallback?)

    fun switchCamera(switchType: Int)

    companion object {
        const val LEFT = 1

        const val RIGHT = 2

        const val UP = 3

        const val DOWN = 4

        // The switchType values are 0 and 1 for single sources, -1 for unset and -2 for the
        // combined case.
        const val SWITCH_CAMERA_TYPE_BOX = 0

        const val SWITCH_CAMERA_TYPE_DOME = 1

        // BOX & DOME
        const val SWITCH_CAMERA_TYPE_MUL = -2

        const val SWITCH_CAMERA_TYPE_UNSET = -1
    }
}
