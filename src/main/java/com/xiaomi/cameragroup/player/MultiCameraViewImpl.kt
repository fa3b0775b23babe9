/*
 * Drives a two-pane camera view: a main pane and a second pane, each wrapped in a CameraHolder and
 * fed by one controller held in mPlayer. initVideoView fetches or reuses that controller and
 * attaches both panes' video frames. The switch and power methods clear those frames, reattach
 * them and restart playback with a start type worked out from which cameras report power on. Types
 * are -2 for both on, 0 for main only, 1 for second only and -1 for neither, and the type saved
 * per device id in PanelSharePrefsManager decides which camera each pane shows. destroyVideoView
 * undoes initVideoView and acts only while initVideoViewFlag is set.
 */
package com.xiaomi.cameragroup.player

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.av.PlayStats
import app.res.StringRes
import app.res.ViewIds
import com.xiaomi.smarthome.camera.logd
import com.xiaomi.smarthome.camera.ctrl.core.CameraControllerManager
import com.xiaomi.smarthome.camera.ctrl.core.loga
import com.xiaomi.smarthome.camera.panel.config.PanelSharePrefsManager
import com.xiaomi.smarthome.library.common.util.DisplayUtils

class MultiCameraViewImpl(
    override val containerView: View,
    override val type: Int
) : CameraViewImpl(containerView, type) {

    /**
     * Overrides the base holder property with the pane found under ViewIds.main_camera; the second
     * pane is private to this class.
     */
    override val mMainCameraHolder = CameraHolder(
        containerView.findViewById(ViewIds.main_camera) as ViewGroup
    )
    private val mSecondCameraHolder = CameraHolder(
        containerView.findViewById(ViewIds.second_camera) as ViewGroup
    )

    
    /**
     * Maps the two power checks to a type: both on gives -2, main only 0, second only 1, neither
     * -1. A null mCameraDevice makes both comparisons false, so the result is then -1.
     */
    private val powerOnCamera: Int
        get() {
            // Check main camera
            val isMainCameraPowerOn: Boolean = mCameraDevice?.isSwitchCameraOff(0) == false
            // Check second camera
            val isDomeCameraPowerOn: Boolean = mCameraDevice?.isSwitchCameraOff(1) == false
            val cameraType: Int
            if (isMainCameraPowerOn && isDomeCameraPowerOn) {
                cameraType = -2
            } else if (isMainCameraPowerOn) {
                cameraType = 0
            } else if (isDomeCameraPowerOn) {
                cameraType = 1
            } else {
                cameraType = -1
            }
            loga("CVI_MultiCameraViewImpl getPowerOnCamera $cameraType")
            return cameraType
        }
    
    /**
     * Any saved value other than -2, 0 or 1, including -1, is replaced by -2 and written back for
     * the device, so this getter returns only those three values.
     */
    private val saveCameraType: Int
        get() {
            var saveCameraType: Int = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did)
            if (saveCameraType != -2
                && saveCameraType != 0
                && saveCameraType != 1) {
                saveCameraType = -2
                PanelSharePrefsManager.setCurrentCameraType(mCameraDevice?.did, saveCameraType)
            }
            return saveCameraType
        }
    
    /**
     * Forces -2 when both cameras are on and otherwise returns the argument unchanged; for example
     * 0 with only the main camera on stays 0.
     */
    private fun getStartCameraPlayType(startCameraPlayType: Int): Int {
        var startCameraPlayType = startCameraPlayType
        val isMainCameraPowerOn: Boolean = mCameraDevice?.isSwitchCameraOff(0) == false
        val isDomeCameraPowerOn: Boolean = mCameraDevice?.isSwitchCameraOff(1) == false
        if (isMainCameraPowerOn && isDomeCameraPowerOn) {
            startCameraPlayType = -2
        }
        loga("CVI_MultiCameraViewImpl getStartCameraPlayType $startCameraPlayType")
        return startCameraPlayType
    }

    /**
     * Guarded by the flag, so a repeated call does nothing. mCameraDevice must be non-null here.
     * mPlayer is cleared after release, so the next initVideoView fetches a controller again.
     */
    override fun destroyVideoView() {
        if (initVideoViewFlag) {
            mPlayer?.release(mControllerCallback)
            PlayStats.getInstance().onPlayStop(mCameraDevice!!.did)
            initVideoViewFlag = false
            mVideoLoadingNoNeedShow = false
            mPlayer = null

            mMainCameraHolder.destroyViewView()
            mSecondCameraHolder.destroyViewView()
        }
    }

    /**
     * Both panes are reset to the loading text and emptied before the frames are attached, so
     * views from an earlier session are not kept. An existing mPlayer is reused; otherwise the
     * controller for mCameraDevice is fetched, which requires a non-null device.
     */
    override fun initVideoView() {
        logd("CVI_MultiCameraViewImpl initVideoView $mPlayer")
        initVideoViewFlag = true
        mMainCameraHolder.updateInfo(StringRes.camera_loading)
        mSecondCameraHolder.updateInfo(StringRes.camera_loading)
        mMainCameraHolder.mVideoFrame.removeAllViews()
        mSecondCameraHolder.mVideoFrame.removeAllViews()
        mMainCameraHolder.mVideoFrame.visibility = View.VISIBLE
        mSecondCameraHolder.mVideoFrame.visibility = View.VISIBLE

        mPlayer = mPlayer ?: CameraControllerManager.getCameraController(mCameraDevice!!)
        mPlayer?.addMulVideoView(mMainCameraHolder.mVideoFrame, mSecondCameraHolder.mVideoFrame, false)
    }

    /**
     * Runs once per rendered pane. Each call posts the first-frame callback and the play-success
     * stat to the container's message queue, and only a main-pane frame unmutes audio.
     */
    override fun onVideoRender(mainVideo: Boolean) {
        Log.i(TAG, "onVideoRender mainVideo:$mainVideo")
        containerView.post(Runnable {
            mCameraViewListener?.onFirstFrame()
            // 第一帧
            PlayStats.getInstance().onPlaySuccess(mCameraDevice?.did)
        })
        if (mainVideo) {
            mMainCameraHolder.onVideoRender()
            mPlayer?.setMute(false)
        } else {
            mSecondCameraHolder.onVideoRender()
        }
    }

    /**
     * Only when both flags are off does the whole view switch to the off state; if either is on,
     * each holder handles the change itself.
     */
    override fun powerChange(isPowOn: Boolean, isPowOn2: Boolean) {
        logd("CVI_MultiCameraViewImpl onPowerChange: $isPowOn $isPowOn2")
        if (!isPowOn && !isPowOn2) {
            showOff()
        } else {
            mMainCameraHolder.onPowerChange()
            mSecondCameraHolder.onPowerChange()
        }
    }

    /**
     * 设置数据给播放窗口
     */
    public override fun setCameraDeviceToHolder() {
        // Types -2 and -1 keep the default pairing: main pane on camera 0, second pane on camera
        // 1. For 0 or 1 the main pane shows the saved camera and the second pane the other, so a
        // saved 1 gives main 1 and second 0.
        val cameraType = saveCameraType
        logd("CVI_MultiCameraViewImpl, setCameraDeviceToHolder $cameraType")
        if (cameraType == -2
            || cameraType == -1
        ) {
            mMainCameraHolder.setCameraDevice(
                this, mCameraDevice, true, type, 0
            )
            mSecondCameraHolder.setCameraDevice(
                this, mCameraDevice, false, type, 1
            )
        } else {
            // show main camera
            mMainCameraHolder.setCameraDevice(
                this, mCameraDevice, true, type, cameraType
            )
            val tempCameraType: Int
            if (cameraType == 0) {
                tempCameraType = 1
            } else {
                tempCameraType = 0
            }
            mSecondCameraHolder.setCameraDevice(
                this, mCameraDevice, false, type, tempCameraType
            )
        }
    }

    /**
     * Only an active view reports the error. Clearing initVideoViewFlag makes destroyVideoView a
     * no-op until initVideoView runs again.
     */
    override fun showErrorMessage(code: Int) {
        if (isActive) {
            mCameraViewListener?.showDualViewErrorMessage(code)
            mSecondCameraHolder.rootView.visibility = View.GONE
            mMainCameraHolder.rootView.visibility = View.GONE
            initVideoViewFlag = false
        }
    }

    /**
     * The lock is shown on the main pane only; the second pane is hidden rather than locked.
     */
    override fun showLock() {
        logd("CVI_MultiCameraViewImpl showLock")
        mMainCameraHolder.showLock()
        mSecondCameraHolder.rootView.visibility = View.GONE
    }

    override fun showOff() {
        logd("CVI_MultiCameraViewImpl showOff")
        mMainCameraHolder.showOff()
        mSecondCameraHolder.showOff()
    }

    /**
     * One progress value is reported for both panes.
     */
    override fun showProgress(progress: Int) {
        logd("CVI_MultiCameraViewImpl showProgress $progress")
        mCameraViewListener?.onDualViewProgress(progress, progress)
    }

    /**
     * The source is stored and passed to both holders before the no-argument startPlay() begins
     * playback.
     */
    override fun startPlay(source: String) {
        mSourceFrom = source
        mMainCameraHolder.setSource(source)
        mSecondCameraHolder.setSource(source)
        startPlay()
    }

    /**
     * A saved type of 1 asks for main-only display. The start type is 0 or 1 when exactly one
     * camera is on, and -2 otherwise, so both off also yields -2. Frames are reattached before
     * quality 1 is set and playback restarts with the shared callback.
     */
    public override fun startSwitchCameraPlay(cameraType: Int) {
        loga("CVI_MultiCameraViewImpl startSwitchCameraPlay $cameraType")
        var onlyShowMainCamera = false
        val saveCameraType: Int = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did)
        if (saveCameraType == 1) {
            onlyShowMainCamera = true
        }
        val isMainCameraPowerOn: Boolean = mCameraDevice?.isSwitchCameraOff(0) == false
        val isDomeCameraPowerOn: Boolean = mCameraDevice?.isSwitchCameraOff(1) == false
        var startCtrlType = -2
        if (isMainCameraPowerOn && !isDomeCameraPowerOn) {
            startCtrlType = 0
        } else if (isDomeCameraPowerOn && !isMainCameraPowerOn) {
            startCtrlType = 1
        }
        mMainCameraHolder.mVideoFrame.removeAllViews()
        mSecondCameraHolder.mVideoFrame.removeAllViews()
        mPlayer?.addMulVideoView(mMainCameraHolder.mVideoFrame, mSecondCameraHolder.mVideoFrame, false)
        player?.setQuality(1, null)
        player?.startSwitchCameraPlay(startCtrlType, onlyShowMainCamera, true, mControllerCallback)
    }

    /**
     * Nothing happens when neither camera is on. With only the main camera on, powerOnCamera is 0
     * and startCtrlType becomes 0. Type 1 sets main-only display and swaps the pane cameras (main
     * 1, second 0); every other value keeps main 0 and second 1.
     */
    override fun switchCamera(type: Int) {
        loga("CVI_MultiCameraViewImpl switchCamera type:$type")
        val start_camera_type = powerOnCamera
        val isMainCameraPowerOn: Boolean = mCameraDevice?.isSwitchCameraOff(0) == false
        val isDomeCameraPowerOn: Boolean = mCameraDevice?.isSwitchCameraOff(1) == false
        if (start_camera_type != -1) {
            var onlyShowMainCamera = false
            if (type == 1) {
                onlyShowMainCamera = true
            }
            var startCtrlType = -2
            if (isMainCameraPowerOn && !isDomeCameraPowerOn) {
                startCtrlType = 0
            } else if (isDomeCameraPowerOn && !isMainCameraPowerOn) {
                startCtrlType = 1
            }
            if (isMainCameraPowerOn || isDomeCameraPowerOn) {
                loga("CVI_MultiCameraViewImpl switchCamera remove all views")
                mMainCameraHolder.mVideoFrame.removeAllViews()
                mSecondCameraHolder.mVideoFrame.removeAllViews()
                mPlayer?.addMulVideoView(mMainCameraHolder.mVideoFrame, mSecondCameraHolder.mVideoFrame, false)
            }
            mPlayer?.startSwitchCameraPlay(startCtrlType, onlyShowMainCamera, true, mControllerCallback)
            if (!onlyShowMainCamera) {
                mMainCameraHolder.setCameraType(0)
                mSecondCameraHolder.setCameraType(1)
            } else {
                mMainCameraHolder.setCameraType(1)
                mSecondCameraHolder.setCameraType(0)
            }
        }
    }

    /**
     * 显示当前选中的警戒机
     * @param cameraType
     */
    fun showSelectedCamera(cameraType: Int) {
        // For 0 or 1 the main pane fills the area: ALIGN_TOP is dropped, padding is cleared and
        // the second pane is hidden, then switchCamera starts that camera. Both holders' layout
        // params must be RelativeLayout.LayoutParams or the casts throw.
        if (cameraType == 0
            || cameraType == 1
        ) {
            val lp: RelativeLayout.LayoutParams = mMainCameraHolder.rootView.layoutParams as RelativeLayout.LayoutParams
            lp.removeRule(RelativeLayout.ALIGN_TOP)
            mMainCameraHolder.mVideoFrame
                .setPadding(0, 0, 0, 0)
            mMainCameraHolder.rootView.layoutParams = lp
            mMainCameraHolder.rootView.visibility = View.VISIBLE
            mSecondCameraHolder.rootView.visibility = View.GONE
            switchCamera(cameraType)
        } else {
            // Any other value, such as -2, splits the area at ViewIds.divider: the main pane
            // aligns its top to the divider, the second pane its bottom, both frames get 240 dp
            // left and right padding, and both are shown. Playback is not restarted on this path.
            val mainLayout: RelativeLayout.LayoutParams = mMainCameraHolder.rootView.layoutParams as RelativeLayout.LayoutParams
            mainLayout.addRule(RelativeLayout.ALIGN_TOP, ViewIds.divider)
            mMainCameraHolder.mVideoFrame
                .setPadding(DisplayUtils.dip2px(240f), 0, DisplayUtils.dip2px(240f), 0)
            mMainCameraHolder.rootView.layoutParams = mainLayout
            val domeLayout: RelativeLayout.LayoutParams = mSecondCameraHolder.rootView.layoutParams as RelativeLayout.LayoutParams
            domeLayout.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.divider)
            mSecondCameraHolder.mVideoFrame
                .setPadding(DisplayUtils.dip2px(240f), 0, DisplayUtils.dip2px(240f), 0)
            mSecondCameraHolder.rootView.layoutParams = domeLayout
            mMainCameraHolder.rootView.visibility = View.VISIBLE
            mSecondCameraHolder.rootView.visibility = View.VISIBLE
        }
    }

    /**
     * Both holders refresh on every call; with both flags off (-1) playback is not restarted.
     */
    override fun switchCameraPower(isBoxPowOn: Boolean, isDomePowOn: Boolean) {
        loga("CVI_MultiCameraViewImpl switchCameraPower: $isBoxPowOn $isDomePowOn")
        var start_camera_type = -2
        if (isBoxPowOn && isDomePowOn) {
            start_camera_type = -2
        } else if (isBoxPowOn) {
            start_camera_type = 0
        } else if (isDomePowOn) {
            start_camera_type = 1
        } else {
            start_camera_type = -1
        }
        mMainCameraHolder.onSwitchCameraPower()
        mSecondCameraHolder.onSwitchCameraPower()
        // Each holder's frame is looked up by ViewIds.video_frame inside its container and
        // emptied, then reattached through mVideoFrame before quality 1 is set.
        if (start_camera_type != -1) {
            (mMainCameraHolder.containerView
                .findViewById(ViewIds.video_frame) as FrameLayout).removeAllViews()
            (mSecondCameraHolder.containerView
                .findViewById(ViewIds.video_frame) as FrameLayout).removeAllViews()
            mPlayer?.addMulVideoView(mMainCameraHolder.mVideoFrame, mSecondCameraHolder.mVideoFrame, false)
            mPlayer?.setQuality(1, null)
            val saveCameraType: Int = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did)
            var showMainOnly = false
            if (saveCameraType == 1) {
                showMainOnly = true
            }
            // Only a single powered camera changes the type to 0 or 1; both on keeps -2. Together
            // with a saved type of 1 (main-only display), this decides how playback restarts.
            if (isBoxPowOn && !isDomePowOn) {
                start_camera_type = 0
            } else if (isDomePowOn && !isBoxPowOn) {
                start_camera_type = 1
            }
            loga("CVI_MultiCameraViewImpl switchCameraPower $start_camera_type, $showMainOnly")
            mPlayer?.startSwitchCameraPlay(start_camera_type, showMainOnly, true, mControllerCallback)
        }
    }

    /**
     * Forwards the same flag to both holders.
     */
    override fun updateVideoLoadingNoNeedShow(isNeedShow: Boolean) {
        mMainCameraHolder.updateVideoLoadingNoNeedShow(isNeedShow)
        mSecondCameraHolder.updateVideoLoadingNoNeedShow(isNeedShow)
    }

    companion object {
        /**
         * Used only by the Log.i call in onVideoRender; the other log calls write the same text
         * inline.
         */
        private const val TAG = "CVI_MultiCameraViewImpl"
    }
}
