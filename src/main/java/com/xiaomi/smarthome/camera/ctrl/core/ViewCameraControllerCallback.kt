/*
 * Base callback with no-op click, first-frame and size handlers and a null surface.
 * onFirstVideoShow, onPowerChange, onSwitchCameraPower and any other IPanelPlayCallback members
 * are left to subclasses.
 */
package com.xiaomi.smarthome.camera.ctrl.core

import android.view.Surface

abstract class ViewCameraControllerCallback : ICameraControllerCallback {
    override fun onViewClick(mainCamera: Boolean) {

    }

    override fun onFirstFrame() {

    }

    override fun setVideoSize(width: Int, height: Int) {

    }

    override fun getSurface(): Surface? {
        return null
    }


}
