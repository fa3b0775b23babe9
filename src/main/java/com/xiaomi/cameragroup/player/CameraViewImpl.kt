/*
 * Binds a TVCameraDevice and its ICameraViewController to a CameraHolder, which shows the loading,
 * progress, error, lock, off and playing states. startPlay checks the network and marks the view
 * active. On a posted frame it then uses the share key and pin code status to choose between
 * playing and showing the lock. play attaches the video view once, guarded by initVideoViewFlag,
 * and starts the controller. Controller events come back through mControllerCallback, which
 * updates the holder and reports to PlayStats. setActive(false) releases the controller and clears
 * the flag so a later play can run, and switch cameras read the stored camera type to pick the
 * power flag and the flip setting.
 */
package com.xiaomi.cameragroup.player

import android.content.Context
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.av.AvLog
import app.av.PlayStats
import app.res.StringRes
import com.xiaomi.smarthome.camera.logd
import com.xiaomi.smarthome.camera.ctrl.core.CameraControllerManager
import com.xiaomi.smarthome.camera.ctrl.core.ICameraControllerCallback
import com.xiaomi.smarthome.camera.ctrl.core.ICameraViewController
import com.xiaomi.smarthome.camera.ctrl.core.ViewCameraControllerCallback
import com.xiaomi.smarthome.camera.ctrl.core.loga
import com.xiaomi.smarthome.camera.panel.config.PanelSharePrefsManager
import com.xiaomi.smarthome.device.api.Callback
import com.xiaomi.smarthome.frame.ErrorCode
import com.xiaomi.smarthome.core.network.utils.NetworkUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * mType starts as FULL_SCREEN and the init block overwrites it with the type argument.
 */
open class CameraViewImpl(rootView:View,open val type:Int): CameraView, LayoutContainer{

    override val containerView: View = rootView

    companion object{
        private const val TAG = "CVI_CameraViewImpl"
        const val FULL_SCREEN = 1
        const val HALF_SCREEN = 2

        /**
         * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
         * 27.5 + 0.5 = 28.
         */
        fun dip2px(context: Context, dipValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dipValue * scale + 0.5f).toInt()
        }
    }

    val mContext: Context = rootView.context
    var mCameraViewListener: CameraView.CameraViewListener? = null

    var mCameraDevice: TVCameraDevice? = null
    var mPlayer: ICameraViewController? = null
    /**
     * initVideoView sets this flag. destroyVideoView clears it, and so does showErrorMessage when
     * the view is active. While it is true, play returns early and startPlay skips its posted
     * start.
     */
    var initVideoViewFlag = false
    /**
     * Changed only through setActive. It gates showPlaying and showErrorMessage, so callbacks that
     * arrive while inactive leave the holder unchanged.
     */
    private var mActive = false
    private var mType = FULL_SCREEN
    var mSourceFrom: String? = null
    /**
     * Casting rootView to ViewGroup throws if the root view is not a ViewGroup.
     */
    open val mMainCameraHolder: CameraHolder = CameraHolder(rootView as ViewGroup)
    var mVideoLoadingNoNeedShow = false


    init {
        val filter = IntentFilter()
        mType = type
        filter.addAction("com.xiaomi.smarthome.camera.pip")
    }

    /**
     * Reads the stored type on every access. Any value other than 0 or 1 is written back as 0, so
     * later reads find a valid value, e.g. a stored 5 returns 0 and saves 0.
     */
    private val saveCameraType:Int
        get() {
            var type = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did)
            // only types 0 and 1 are valid, anything else falls back to 0
            if (type != 0 && type != 1) {
                type = 0
                PanelSharePrefsManager.setCurrentCameraType(
                    mCameraDevice?.did,
                    0
                )
            }
            return type
        }

    /**
     * The early return stops a second attach and start. initVideoView must run first so that
     * mPlayer exists before startPlay is called on it.
     */
    internal fun play() {
        if (initVideoViewFlag) {
            logd("CVI_CameraViewImpl play initVideoViewFlag true")
            return
        }
        initVideoView()
        var playFrom = mSourceFrom
        // PlayStats records a "detail" start on a doorbell device as "detail_doorbell".
        if (mSourceFrom == "detail") {
            if (mCameraDevice != null) {
                if (mCameraDevice!!.isDoorRing) {
                    playFrom = "detail_doorbell"
                }
            }
        }
        val mTvPlayStats = PlayStats.getInstance()
        mTvPlayStats.onStartPlay(
            mCameraDevice?.did, mCameraDevice?.model,
            playFrom, false
        )
        mPlayer?.startPlay(mControllerCallback)
        logd("CVI_CameraViewImpl play ${ mPlayer?.isStart()}")
    }

    private fun showPlaying() {
        if (!isActive()) {
            return
        }
        mCameraViewListener?.onFirstFrame()
        mMainCameraHolder.showPlaying()
    }
    /**
     * Runs only after initVideoView. It releases the controller with the same callback that was
     * registered, and it needs mCameraDevice to be set. Clearing mPlayer makes the next
     * initVideoView fetch a controller from CameraControllerManager again.
     */
    open fun destroyVideoView(){
        if (this.initVideoViewFlag) {

            mPlayer?.release(mControllerCallback)

            val mTvPlayStats = PlayStats.getInstance()
            mTvPlayStats.onPlayStop(mCameraDevice!!.did)
            this.initVideoViewFlag = false
            this.mVideoLoadingNoNeedShow = false
            this.mPlayer = null
            mMainCameraHolder.destroyViewView()
        }
    }

    /**
     * The flag is set before any other step. The loading text is shown and the frame is cleared
     * before the controller adds its view. An existing mPlayer is reused, otherwise one is fetched
     * for the device, which must not be null. Doorbells also get setMinScale(true).
     */
    open fun initVideoView(){
        logd("CVI_CameraViewImpl initVideoView ${mPlayer}")
        initVideoViewFlag = true

        mMainCameraHolder.updateInfo(StringRes.camera_loading)
        mMainCameraHolder.mVideoFrame.removeAllViews()
        mMainCameraHolder.mVideoFrame.setVisibility(View.VISIBLE)
        mPlayer = mPlayer ?: CameraControllerManager.getCameraController(mCameraDevice!!)
        mPlayer?.addVideoView(
            mControllerCallback, mMainCameraHolder.mVideoFrame, false, null)
        if(mCameraDevice!!.isDoorRing) {
            mPlayer?.setMinScale(true)
        }
    }

    /**
     * This one instance is passed to every controller call here that takes a callback:
     * addVideoView, startPlay, startSwitchCameraPlay and release. onCtrlData ignores its data.
     */
    val mControllerCallback:ICameraControllerCallback = object: ViewCameraControllerCallback() {
        override fun onPowerChange(boxPowerState: Boolean, domePowerState: Boolean) {
            powerChange(boxPowerState, domePowerState)
        }

        override fun onFirstVideoShow(mainReceive: Boolean) {
            onVideoRender(mainReceive)
        }

        override fun onErrorInfo(errorType: Int, target:String?) {
            showErrorMessage(errorType)
            val mTvPlayStats = PlayStats.getInstance()
            // Besides the on-screen message, every error type is reported to PlayStats against the
            // device id.
            mTvPlayStats.onPlayFailed(mCameraDevice!!.did, errorType)
        }

        override fun onCtrlData(type: String?, model: Int, data: ByteArray?) {
        }

        override fun onProgress(progress: Int) {
            showProgress(progress)
        }

        override fun onSwitchCameraPower(boxPowerState: Boolean, domePowerState: Boolean) {
            switchCameraPower(boxPowerState, domePowerState)
        }
    }

    /**
     * Posting to the video frame runs the UI update and the success report on the view's thread.
     * mainVideo is only logged.
     */
    open fun onVideoRender(mainVideo: Boolean) {

        Log.i(TAG,"onVideoRender: ${mainVideo}")

        mMainCameraHolder.mVideoFrame.post {
            showPlaying()
            val mTvPlayStats = PlayStats.getInstance()
            mTvPlayStats.onPlaySuccess(mCameraDevice!!.did)
        }

    }

    /**
     * For switch cameras, stored type 0 uses the first flag and any other type uses the second.
     * For example, type 1 with the first flag on and the second off calls showOff. Other devices
     * look only at isPowOn.
     */
    open fun powerChange(isPowOn: Boolean, isPowOn2: Boolean) {
        if(null != mCameraDevice && mCameraDevice!!.isSwitchCamera())
        {
            val type = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did)
            val state = if (type != 0)
                isPowOn2
            else
                isPowOn
            if(state)
            {
                mMainCameraHolder.onPowerChange()
            }else{
                showOff()
            }
        } else {
            if (isPowOn) {
                showPlaying()
            } else {
                showOff()
            }
        }
    }
    /**
     * Deactivating tears down the video view; activating only sets the flag.
     */
    override fun setActive(active: Boolean) {
        mActive = active
        if(!mActive){
            destroyVideoView()
        }
    }

    /**
     * Replaces mPlayer with the controller for the new device, then pushes the device into the
     * holder.
     */
    override fun setCameraDevice(cameraDevice: TVCameraDevice){
        this.mCameraDevice = cameraDevice
        mPlayer = CameraControllerManager.getCameraController(cameraDevice)
        setCameraDeviceToHolder()
    }

    /**
     * When active, the error is shown and the flag is cleared, so a later startPlay can go through
     * again. startPlay passes -2 when there is no network.
     */
    open fun showErrorMessage(code:Int){
        AvLog.logOnAll2(TAG, "show error: code $code")
        if (isActive()) {

            mMainCameraHolder.showErrorMessage(code)
            this.initVideoViewFlag = false
        }
    }
    open fun showProgress(progress:Int){
        logd("CVI_CameraViewImpl showProgress ${progress}")
        mMainCameraHolder.showProgress(progress)
    }

    /**
     * The source is stored for the PlayStats label in play and handed to the holder before
     * starting.
     */
    override fun startPlay(source: String) {
        mSourceFrom = source
        mMainCameraHolder.setSource(source)
        startPlay()

    }

    /**
     * Re-attaches the video view into the emptied frame. It sets quality 1 and passes flipPlay as
     * true only when the stored camera type is 1.
     */
    open fun startSwitchCameraPlay(cameraType: Int) {
        loga("CVI_CameraViewImpl startSwitchCameraPlay $cameraType")
        mMainCameraHolder.mVideoFrame.removeAllViews()
        getPlayer()?.addVideoView(
            mControllerCallback, mMainCameraHolder.mVideoFrame, false, null)
        val type = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did)
        val flipPlay = type == 1
        getPlayer()?.setQuality(1, null)
        getPlayer()?.startSwitchCameraPlay(cameraType, flipPlay, false, mControllerCallback)
    }
    /**
     * The holder is told first. Playback restarts on the stored type only when the device reports
     * that type as not off. If mPlayer is null, nothing starts.
     */
    open fun switchCameraPower(isBoxPowOn: Boolean, isDomePowOn: Boolean) {
        loga("CVI_CameraViewImpl switchCameraPower: $isBoxPowOn $isDomePowOn")
        val type = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did)

        mMainCameraHolder.onSwitchCameraPower()
        if(null != mCameraDevice && !mCameraDevice!!.isSwitchCameraOff(type))
        {
            val flipPlay = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did) == 1
            loga("CVI_CameraViewImpl switchCameraPower type:$type flipPlay:$flipPlay")
            mPlayer?.let {
                it.setQuality(1, null)
                it.startSwitchCameraPlay(type, flipPlay, false, mControllerCallback)
            }
        }
    }

    override fun switchCamera(cameraType: Int) {
    }
    /**
     * A camera that is off is powered on in a GlobalScope coroutine. Play then starts on the main
     * dispatcher only if the result is true; false or null leaves it stopped.
     */
    open fun wakeAndPlayCamera(type: Int) {
        logd("CVI_CameraViewImpl wakeCamera mCameraType:$type")
        if (mCameraDevice?.isSwitchCameraOff(type) == true) {
            GlobalScope.launch {
                val s = mCameraDevice?.setSwitchCameraPowerOn(type)
                logd("CVI_CameraViewImpl wakeCamera $s")
                if (s == true) {
                    launch(Dispatchers.Main) {
                        startSwitchCameraPlay(type)
                    }
                }
            }
        }else{
            startSwitchCameraPlay(type)
        }
    }

    /**
     * Progress and the loading flag are reset on every call. The start steps run only when the
     * video view is not yet initialized, and they are posted so the decision runs on the view's
     * thread after the call returns.
     */
    open fun startPlay() {
        if (mCameraDevice == null) return
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            logd("no network")
            showErrorMessage(-2)
            return
        }
        showProgress(0)
        updateVideoLoadingNoNeedShow(false)
        if(!initVideoViewFlag){
            setActive(true)

            containerView.post {
                if (mCameraDevice != null) {
                    showProgress(0)
                    val mPinCodeStatus = mCameraDevice!!.deviceStat()?.isSetPinCode;

                    // Both a non-empty share key and a pin status of 0 are needed to skip the pin
                    // check.
                    if (!TextUtils.isEmpty(mCameraDevice?.mLanShareKey) && mPinCodeStatus != null && mPinCodeStatus == 0) {
                        //pincode=0不管是否联网，已判断内网或者deviceshare后  直接尝试连接
                        logd("CVI_CameraViewImpl start play with shareKey")
                        play()
                    }
                    else if (!mCameraDevice!!.isPinCodeChecked && !mCameraDevice!!.isNoNeedCheckPinCode) {
                        if (mCameraDevice!!.supportMISS){
                            // The check sends an empty pin. Success plays, and the callback
                            // handles every outcome, so the posted block returns at once.
                            mCameraDevice!!.checkPinCode("", object : Callback<Void> {
                                override fun onFailure(code: Int, s: String) {
                                    logd("CVI_CameraViewImpl checkPinCode() onFailure code:$code msg:$s")

                                    // An INVALID failure still plays when the pin status is 0.
                                    // Every other failure shows the lock.
                                    if(code == ErrorCode.INVALID.code){
                                        if(mPinCodeStatus != null && mPinCodeStatus == 0){
                                            play()
                                            return
                                        }
                                    }
                                    showLock()
                                }

                                override fun onSuccess(aVoid: Void?) {
                                    play();
                                }
                            })
                            return@post
                        } else if(mPinCodeStatus == 1) {
                            showLock()
                            return@post
                        }
                    }
                    play();
                }

            }
        }
    }
    /**
     * Returns whatever the holder's retry returns.
     */
    override fun click():Boolean{
        return mMainCameraHolder.retry()
    }

    override fun getPlayer(): ICameraViewController? {
        return mPlayer
    }

    override fun isActive(): Boolean {
        return mActive
    }

    /**
     * Reading saveCameraType here may rewrite the stored type to 0.
     */
    open fun setCameraDeviceToHolder(){
        mMainCameraHolder.setCameraDevice(this, mCameraDevice, true, type, saveCameraType)
    }

    fun setMute(isMute: Boolean) {
        mPlayer?.setMute(isMute)
    }

    override fun setQuality(quality: TVCameraDevice.VideoQuality) {
        // Converts the enum through the device's qualityToByte. This requires mCameraDevice to be
        // set.
        mPlayer?.setQuality(mCameraDevice!!.qualityToByte(quality).toInt(), null)

    }

    override fun setViewListener(viewListener: CameraView.CameraViewListener) {
        mCameraViewListener = viewListener
    }

    open fun showLock(){
        mMainCameraHolder.showLock()

    }
    open fun showOff(){
        mMainCameraHolder.showOff()
    }

    fun updateControllerView() {
        mCameraViewListener?.updateControllerView()
    }
    /**
     * The value is forwarded unchanged; startPlay passes false.
     */
    open fun updateVideoLoadingNoNeedShow(isNeedShow: Boolean) {
        mMainCameraHolder.updateVideoLoadingNoNeedShow(isNeedShow)
    }

}
