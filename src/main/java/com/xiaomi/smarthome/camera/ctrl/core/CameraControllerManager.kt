/*
 * Keeps one detail-page controller per device id in a process-wide map and tears them down on
 * request. getCameraController creates a controller on first use and returns the cached one
 * afterwards. The two clear methods release every cached controller, or all but one, and then
 * clear PanelDeviceManager in the same way.
 */
package com.xiaomi.smarthome.camera.ctrl.core

import android.text.TextUtils
import com.xiaomi.smarthome.camera.panel.manager.PanelDeviceManager

/**
 * CameraViewController管理类,管理所有摄像头的详情页CameraViewController
 */
object CameraControllerManager {

    private val TAG = "CameraControllerManager"

    /**
     * Keyed by device did; each did maps to at most one controller, and every removal in this
     * object goes through release first.
     */
    private val sAllCameraController: MutableMap<String, CameraViewController> = HashMap()

    /**清理所有缓存**/
    @Synchronized
    fun clear() {
        logd("CameraControllerManager total clear CameraViewController")
        for (cameraViewController in sAllCameraController.values) {
            cameraViewController.release(null)
        }
        sAllCameraController.clear()
        PanelDeviceManager.clear()
    }

    @Synchronized
    fun getCameraController(cameraDevice: CtrlCameraDevice): ICameraViewController {
        logd("CameraControllerManager getCameraController")
        // The did alone decides reuse, so a later call with a different CtrlCameraDevice object
        // for the same did gets the earlier controller.
        return sAllCameraController[cameraDevice.did] ?: CameraViewController(cameraDevice).apply {
            sAllCameraController[cameraDevice.did] = this
        }
    }

    /**
     * Lookup only: it never creates or stores a controller and returns null for an unknown did.
     */
    fun getCameraControllerCache(did: String): ICameraViewController? {
        logd("CameraControllerManager getCameraControllerCache")
        return sAllCameraController[did]
    }

    /**清理did以外的所有缓存**/
    @Synchronized
    fun clear(exceptDid: String?) {
        // No PiP window (a null did): nothing is kept.
        if (exceptDid == null) return clear()
        logd("CameraControllerManager total clear CameraViewController except $exceptDid")
        // Example: the map holds A, B and C and exceptDid is B, so A and C are released and B is
        // left untouched.
        for (entry in sAllCameraController.entries) {
            if (!TextUtils.equals(exceptDid, entry.key)) {
                entry.value.release(null)
            }
        }
        // The kept controller is saved before the map is cleared and then put back, so the map
        // ends with B alone, or empty if B was never cached.
        val cameraViewController = sAllCameraController[exceptDid]
        sAllCameraController.clear()
        if (cameraViewController != null) {
            sAllCameraController[exceptDid] = cameraViewController
        }
        PanelDeviceManager.clear(exceptDid)
    }
}
