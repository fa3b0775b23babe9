/*
 * Runs a bound Android service whose binder lets one allowed caller package start and stop camera
 * playback on a supplied surface, and query or drive a camera float window. startPlay resolves the
 * device, checks the network, and builds a controller callback that relays surface, errors and
 * video size to the remote ICameraPlayCallback. It stores that callback per did and posts the
 * controller start to the main thread. stopPlay restores the camera type saved during playback and
 * posts a release with the stored callback, so for a given did it has to follow startPlay.
 */
package com.xiaomi.smarthome.camera.remote

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.view.Surface
import app.av.ApiHolder
import app.av.AvLog
import app.av.BitmapPool
import app.av.PlayStats
import com.xiaomi.cameragroup.player.TVDeviceFactory
import com.xiaomi.smarthome.camera.core.CameraInfoUtils
import com.xiaomi.smarthome.camera.ctrl.core.CameraControllerManager
import com.xiaomi.smarthome.camera.ctrl.core.ICameraControllerCallback
import com.xiaomi.smarthome.camera.ctrl.core.ViewCameraControllerCallback
import com.xiaomi.smarthome.camera.getErrorString
import com.xiaomi.smarthome.camera.panel.config.PanelSharePrefsManager
import com.xiaomi.smarthome.camera.panel.remote.ICameraBinder
import com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback
import com.xiaomi.smarthome.camera.panel.remote.ICameraPlayCallback
import com.xiaomi.smarthome.core.network.utils.NetworkUtils
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * - Remote CameraService
 *
 */
class RemoteCameraService : Service() {

    /**
     * Binder methods run on binder threads, so every controller start and release is posted
     * through this main-looper handler.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the type last read in onSwitchCameraPower for whichever did reported most recently; -2
     * is the same value that code treats as no type chosen yet.
     */
    var mTempType: Int = -2

    /**
     * Maps did to the camera type that was stored before playback picked one; stopPlay writes it
     * back and removes it, and a concurrent map allows these accesses from different calls.
     */
    private val mTempTypes: MutableMap<String, Int> = ConcurrentHashMap()

    //========================= -------- AIDL ---------- =========================

    private val mStub: ICameraBinder.Stub = object : ICameraBinder.Stub() {
        // 用于记录did对应的回调，在停止播放时释放资源

        var mCallbackMap: MutableMap<String, ICameraControllerCallback> = HashMap()

        // Every AIDL call passes through here first, so this caller check gates all methods below.
        @Throws(RemoteException::class)
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (!BitmapPool.containsPackage(
                    packageManager.getPackagesForUid(
                        Binder.getCallingUid()
                    ), "com.xiaomi.mitv.smartpanel"
                )
            ) {
                // Returning false skips stub dispatch, so no method runs for callers whose uid
                // does not map to the allowed package.
                AvLog.logOnAll2(TAG, "onTransact not support")
                return false
            }
            return super.onTransact(code, data, reply, flags)
        }

        override fun startPlay(did: String, callback: ICameraPlayCallback) {
            AvLog.debugFormatted(TAG, "startPlay %s", did)
            val device = ApiHolder.getApi().getDeviceByDid(did)
            // An unknown did returns without notifying the callback and without recording stats.
            if (device == null) {
                return
            }

            // Without a network the caller gets error -2 and no play start is recorded.
            if (!NetworkUtils.isNetworkAvailable(this@RemoteCameraService)) {
                try {
                    callback.onErrorInfo(
                        -2,
                        getErrorString(-2, device.model)
                    )
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                return
            }

            PlayStats.getInstance().onStartPlay(did, device.model, STAT_SOURCE_REMOTE, false)

            //播放
            val controller = CameraControllerManager.getCameraController(
                TVDeviceFactory.getDevice(
                    device
                )
            )
            // Read once per startPlay; the callback below uses this value for the whole session.
            val switchCamera: Boolean = CameraInfoUtils.isSwitchCamera(device)
            val data: ICameraControllerCallback = object : ViewCameraControllerCallback(
            ) {
                // Asks the remote caller for its surface on each call; a RemoteException yields
                // null.
                override fun getSurface(): Surface? {
                    try {
                        return callback.surface
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    return null
                }

                // Forwards the error first, then records a failed play, so any error routed here
                // counts against the session.
                override fun onErrorInfo(error: Int, errorMessage: String?) {
                    try {
                        callback.onErrorInfo(error, errorMessage)
                    } catch (remoteException: RemoteException) {
                        remoteException.printStackTrace()
                    }
                    PlayStats.getInstance().onPlayFailed(did, error)

                }

                override fun onProgress(i: Int) {

                }

                // For a switch camera the stored type must match a powered unit (type 0 needs box
                // power, type 1 needs dome power), so type -2 always ends in error 12. Other
                // cameras check only box power and call the remote callback directly, so
                // onPlayFailed is not recorded.
                override fun onPowerChange(
                    isBoxPowOn: Boolean,
                    isDomePowOn: Boolean
                ) {
                    if (switchCamera) {
                        //检测当前图传是否开启
                        val type: Int = PanelSharePrefsManager.getCurrentCameraType(did)
                        if (!((type == 0) && isBoxPowOn || (type == 1) && isDomePowOn)) {
                            onErrorInfo(
                                12,
                                getErrorString(
                                    12, device.model
                                )
                            )
                        }
                    } else {
                        if (!isBoxPowOn) {
                            try {
                                callback.onErrorInfo(
                                    12,
                                    getErrorString(
                                        12, device.model
                                    )
                                )
                            } catch (remoteException: RemoteException) {
                                remoteException.printStackTrace()
                            }
                        }
                    }
                }

                // Saves the prior type for stopPlay, then picks one if none is set, preferring the
                // dome. Example: type -2, box and dome both on, stores 1, rereads 1 and starts
                // dome play. With both off the type stays -2 and error 12 is raised.
                override fun onSwitchCameraPower(isBoxPowOn: Boolean, isDomePowOn: Boolean) {
                    //未设置类型时，如果都开了，就优先显示球机
                    val type: Int = PanelSharePrefsManager.getCurrentCameraType(did)
                    mTempType = type
                    mTempTypes[did] = type
                    if (type == -2 && isDomePowOn) {
                        PanelSharePrefsManager.setCurrentCameraType(
                            did,
                            1
                        )
                    } else if (type == -2 && isBoxPowOn) {
                        PanelSharePrefsManager.setCurrentCameraType(
                            did,
                            0
                        )
                    }

                    val sType: Int = PanelSharePrefsManager.getCurrentCameraType(did)
                    AvLog.debug(TAG, "onSwitchCameraPower $did $sType $isBoxPowOn $isDomePowOn")

                    if ((sType == 0) && isBoxPowOn || (sType == 1) && isDomePowOn) {
                        // Passes this same callback object, so a switch-camera session keeps
                        // reporting to the same remote caller.
                        controller.startSwitchCameraPlay(sType, false, false, this)
                    } else {
                        onErrorInfo(
                            12,
                            getErrorString(
                                12, device.model
                            )
                        )
                    }
                }

                override fun onFirstVideoShow(mainVideo: Boolean) {

                }

                override fun setVideoSize(width: Int, height: Int) {
                    try {
                        // Relays the decoded size so the caller can lay out its surface.
                        callback.setVideoSize(width, height)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }

                override fun onCtrlData(did: String?, type: Int, data: ByteArray?) {
                }

                //首帧回调
                override fun onFirstFrame() {
                    // Marks the session successful only when the first frame arrives, not when
                    // startPlay returns.
                    PlayStats.getInstance().onPlaySuccess(did)
                }

            }
            // Kept so stopPlay can hand the same callback to release; a second startPlay for the
            // same did replaces the earlier entry.
            mCallbackMap.put(did, data)
            // Quality is set before playback starts, and both calls run together on the main
            // thread.
            mHandler.post {
                controller.setQuality(1, null)
                controller.startPlay(data)
            }
        }

        // Besides stopping, this undoes an automatic type choice by writing back the type saved in
        // onSwitchCameraPower; if nothing was saved, the stored type is left unchanged.
        override fun stopPlay(did: String) {
            AvLog.debugFormatted(TAG, "stopPlay stop %s", did)
            PlayStats.getInstance().onPlayStop(did)

            //上次操作的图传类型
            mTempTypes.remove(did)?.let { PanelSharePrefsManager.setCurrentCameraType(did, it) }
            mHandler.post {
                // Only looks up a cached controller, so a did whose controller was never created
                // gets no release call.
                val controller = CameraControllerManager.getCameraControllerCache(did)
                controller?.release(mCallbackMap.remove(did))
            }
        }


        //--------------------------------------------------------------- Window 相关 -----------------------------------------------------------

        override fun isExistCameraFloatWindow(): Boolean {
            // Each window method only forwards to TvCameraApi.impl() and adds no checks of its
            // own.
            return TvCameraApi.impl().isExistCameraFloatWindow()
        }

        override fun setFloatWindowState(visible: Boolean, isMove: Boolean) {
            TvCameraApi.impl().setFloatWindowState(visible, isMove)
        }

        override fun closeFloatWindow() {
            TvCameraApi.impl().closeFloatWindow()
        }

        override fun getCurrentFloatCamera(callback: ICameraInfoCallback) {
            TvCameraApi.impl().getCurrentFloatCamera(callback)
        }

        override fun getAllCamera(callback: ICameraInfoCallback) {
            TvCameraApi.impl().getAllCamera(callback)
        }

        override fun startFloatWindow(did: String) {
            TvCameraApi.impl().startFloatWindow(did)
        }

        // Reports the fixed remote SDK level so callers can tell which methods this binder offers.
        override fun getApiLevel(): Int {
            AvLog.debug(TAG, "getApiLevel " + REMOTE_SDK_LEVEL)
            return REMOTE_SDK_LEVEL
        }

        // Returns -1 for an unknown device or a non-switch camera; otherwise the stored type,
        // which can be -2 when none has been chosen.
        override fun getSwitchCameraType(did: String?): Int {
            val device = ApiHolder.getApi().getDeviceByDid(did)
            if (device == null) {
                return -1
            }

            if (CameraInfoUtils.isSwitchCamera(device)) {
                return PanelSharePrefsManager.getCurrentCameraType(did)
            }
            return -1
        }

    }

    /**
     * Every bind gets the same stub instance, so all clients share mCallbackMap and the saved
     * types.
     */
    override fun onBind(intent: Intent): IBinder? {
        return mStub
    }

    companion object {
        private const val TAG: String = "RemoteCameraService"

        /**
         * 远程调用sdk等级
         */
        private const val REMOTE_SDK_LEVEL: Int = 2

        /**
         * Source label passed to PlayStats.onStartPlay for sessions started through this binder.
         */
        private const val STAT_SOURCE_REMOTE: String = "remote"
    }
}
