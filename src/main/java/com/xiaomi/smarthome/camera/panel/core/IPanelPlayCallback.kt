/*
 * Receives a camera player's events: progress, errors, control data, first frame and video size.
 */
package com.xiaomi.smarthome.camera.panel.core

interface IPanelPlayCallback {
    fun onProgress(progress: Int)

    fun onErrorInfo(type: Int, error: String?)

    fun onCtrlData(did: String?, cmdType: Int, data: ByteArray?)

    fun onFirstFrame()

    fun setVideoSize(width: Int, height: Int)
}
