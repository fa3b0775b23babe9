/*
 * Drives live video for one camera device into one or two VideoViews through the player client
 * that AllPanelCameraPlayer returns for that device. startPlay either fetches spec properties
 * first or goes to doStartPlay, which checks a chain of preconditions in order: retry budget,
 * cateye wakeup, power check and password update. Each step that needs a network call re-enters
 * doStartPlay from its callback, until playerStart hands a Surface to the player. Player events
 * come back through mInnerPanelPlayCallback, and errors go to onVideoPlayError, which either
 * schedules a retry on the main-thread handler or calls showError; showError releases everything
 * and reports to the controller callback. A power-property subscription updates the power state
 * and restarts playback when power returns.
 */
package com.xiaomi.smarthome.camera.ctrl.core

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Surface
import android.view.ViewGroup
import android.widget.FrameLayout
import app.av.AvLog
import app.av.CameraSdkConfig
import app.av.PanelSubscribeListener
import com.xiaomi.smarthome.camera.XmActionCallback
import com.xiaomi.smarthome.camera.XmP2PInfo
import com.xiaomi.smarthome.camera.XmVideoViewGl
import com.xiaomi.smarthome.camera.panel.config.PanelDeviceModelManager
import com.xiaomi.smarthome.camera.panel.core.AllPanelCameraPlayer
import com.xiaomi.smarthome.camera.panel.core.IAllCameraPlayer
import com.xiaomi.smarthome.camera.panel.core.IPanelPlayCallback
import com.xiaomi.smarthome.device.api.Callback
import com.xiaomi.smarthome.fastvideo.VideoView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CameraViewController(private val mCameraDevice: CtrlCameraDevice) : ICameraViewController {

    /**
     * Starts as a bare prefix; init appends the device id and the hash code, so log lines from
     * several controllers can be told apart.
     */
    private var TAG: String = "CVC_"
    /**
     * Runs every delayed retry on the main thread. release sets it to null, which turns later
     * postDelayed calls into no-ops until startPlay creates a new one.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Counts consecutive failed wakeup calls; checkWakeup gives up after the fifth retry and
     * resets the count to 0.
     */
    private var mWakeUpTimes = 0
    /**
     * Set when a wakeup succeeds; onVideoPlayError clears it for -90 errors that arrive more than
     * 6 s after the last wakeup, so checkWakeup sends a new wakeup.
     */
    private var mIsWakeUp = false
    /**
     * Set by every doStartPlay and cleared by release; when true, startPlay on a powered
     * non-switch device skips getSpec.
     */
    private var mGetSpec = false
    /**
     * Changed only by mPowerChangeListener; it starts as true so the first startPlay is not
     * blocked.
     */
    private var mIsDevicePowerOn = true
    private var mControllerCallback: ICameraControllerCallback? = null
    private var mVideoView2: VideoView? = null
    /**
     * Nullable, and most calls use ?., but isFirstFrame dereferences it with !!.
     */
    private val mCameraPlayer: IAllCameraPlayer?
    private var mVideoShowing = false
    /**
     * The key and the subscription id must both be non-empty for release to unsubscribe; the id
     * arrives later in mPowerChangeListener.onSuccess.
     */
    private var mSubscribeKey: String? = null
    private var mSubId: String? = null
    /**
     * Returned by isStart; set when playback is handed to the player, cleared by stopPlay and
     * showError.
     */
    private var mStart = false
    /**
     * Nothing in this class resets it to false, so each of the two power-check paths runs at most
     * once per instance.
     */
    private var mIsPowerCheck = false
    /**
     * Retry budget: startPlay sets it to 1 and onFirstFrame raises it to 3. Example with max 1:
     * the first retry sees count 0, so it proceeds and count becomes 1; the second retry sees 1 >=
     * 1 and shows error 6.
     */
    private var mMaxRetryCount = 0
    private var mRetryCount = 0
    private var mVideoView: VideoView? = null
    /**
     * -1 until the first successful wakeup.
     */
    private var mLastWakeUpTime: Long = -1L

    init {
        logd(TAG + " create before")
        TAG = TAG + mCameraDevice.fullDid + String.format("_%2d", hashCode())
        mCameraPlayer = AllPanelCameraPlayer.getCameraClient(mCameraDevice)
        logd(TAG + " create")
    }

    companion object {
        /**
         * updatePwd(2) allows three attempts in total: 2, 1 and 0, then error 5.
         */
        private const val UPDATE_PWD_RETRY_TIME = 2
        private const val MAX_RETRY_PLAY_COUNT = 3
        private const val MIN_RETRY_PLAY_COUNT = 1
    }

    /**
     * Sends a wakeup only for a cateye that is not yet awake and lacks MISS support, and returns
     * true so doStartPlay stops there. A failure other than -2 retries after 1 s while the count
     * is below 5, so there are up to six calls; the sixth failure resets the count and shows error
     * 11.
     */
    private fun checkWakeup(): Boolean = when {
        mCameraDevice.isLoockCateye && !mIsWakeUp && !mCameraDevice.supportMISS -> {
            val param = JSONObject()
            try {
                // JSONObject.put declares JSONException, which is ignored here; the call then goes
                // out with whatever param holds.
                param.put("video", 1)
            } catch (e: Exception) {
            }
            mCameraDevice.callMethod("wakeup", param, object : Callback<String> {
                override fun onFailure(error: Int, errorInfo: String?) {
                    if (mWakeUpTimes < 5 && error != -2) {
                        mWakeUpTimes++
                        postDelayed({ checkWakeup() }, 1000L)
                    } else {
                        mWakeUpTimes = 0
                        showError(11)
                    }
                }

                override fun onSuccess(data: String?) {
                    mIsWakeUp = true
                    mLastWakeUpTime = System.currentTimeMillis()
                    // Re-enters the start chain; mIsWakeUp is now true, so checkWakeup returns
                    // false and the remaining checks run.
                    doStartPlay(false)
                }
            }, null)
            true
        }
        else -> false
    }

    /**
     * Only addMulVideoView uses this. The -1, -1 arguments are MATCH_PARENT for both width and
     * height, so the view fills the layout; it starts non-touchable and does not release itself.
     */
    private fun createVideView(view: FrameLayout): VideoView {
        val videoView = VideoView(view.context, null, CameraSdkConfig.videoViewMode)
        videoView.setAutoRelease(false)
        videoView.setTouchable(false)
        videoView.resetScale()
        videoView.attachVideoRemote(mCameraDevice.fullDid)
        view.addView(videoView, -1, -1)
        return videoView
    }

    /**
     * The when branches are tried in order, and every branch except the last ends in an
     * asynchronous call whose callback calls doStartPlay again. A single start can therefore pass
     * through here several times before playerStart runs.
     */
    private fun doStartPlay(isRetry: Boolean) {
        mGetSpec = true
        logd(TAG + " startPlay isRetry " + isRetry + " retryCount " + mRetryCount + ": " + mMaxRetryCount)
        when {
            // Post-increment: the old count is compared, then the count grows. Non-retry calls
            // short-circuit and leave the count unchanged.
            isRetry && mRetryCount++ >= mMaxRetryCount -> {
                showError(6)
            }
            // A true result means a wakeup call is in flight; playback is not started here, and
            // the next attempt comes from the wakeup success callback.
            checkWakeup() -> {
                return
            }
            // Runs at most once; both the success and the failure of the power query continue with
            // a non-retry start.
            mCameraDevice.needCheckPower() && !mIsPowerCheck -> {
                mIsPowerCheck = true
                mCameraDevice.checkPowerStatus(object : Callback<Void> {
                    override fun onFailure(error: Int, errorInfo: String) {
                        logd(TAG + " getPower error=" + errorInfo)
                        doStartPlay(false)
                    }

                    override fun onSuccess(result: Void?) {
                        doStartPlay(false)
                        logd(TAG + " getPower " + mCameraDevice.toString() + ".isPowerOn")
                    }
                })
            }
            // updatePwd re-enters doStartPlay(false) on success, or shows error 5 after its
            // retries run out.
            mCameraDevice.needUpdatePwd() -> {
                updatePwd(UPDATE_PWD_RETRY_TIME)
            }
            else -> {
                playerStart()
            }
        }
    }

    /**
     * The device drives this callback: it may ask for a power check, report the power state,
     * report an error or ask for a power subscription. Each of these is routed to this
     * controller's own method.
     */
    private fun getSpec() {
        logd("${TAG} getSpec: ${mRetryCount}")
        mCameraDevice.getSpecPropertiesFromServer(object : ICameraUpdatePropertyCallback {
            override fun checkPower() {
                logd(TAG + " checkPower: ")
                this@CameraViewController.checkPower()
            }

            override fun checkSuccess(isBoxPowOn: Boolean, isDomePowOn: Boolean) {
                logd(TAG + " checkSuccess: " + isBoxPowOn + " " + isDomePowOn)
                // Switch cameras do not start here; the two power flags go to the controller
                // callback, and playback for them starts through startSwitchCameraPlay.
                if (mCameraDevice.isSwitchCamera) {
                    mControllerCallback?.onSwitchCameraPower(isBoxPowOn, isDomePowOn)
                } else {
                    doStartPlay(false)
                }
            }

            override fun showError(code: Int) {
                logd(TAG + " showError: " + code)
                this@CameraViewController.showError(code)
            }

            override fun subscribePowerChangeListener(key: String?) {
                this@CameraViewController.subscribePowerChangeListener(key)
            }
        })
    }

    /**
     * Builds up to two views and does not change mControllerCallback. The first view's
     * touchability comes from the argument, while the second stays non-touchable. Their first-show
     * and click events report true for the first view and false for the second.
     */
    override fun addMulVideoView(layout: FrameLayout?, layout2: FrameLayout?, firstTouchable: Boolean) {
        logd("addMulVideoView: ${layout} ${layout2}")
        if (layout != null) {
            val videoView = createVideView(layout)
            videoView.setTouchable(firstTouchable)
            videoView.setOnScaleListener(object : XmVideoViewGl.OnScaleListener {
                override fun onFirstVideoShow() {
                    mVideoShowing = true
                    mControllerCallback?.onFirstVideoShow(true)
                    logd("$TAG onFirstVideoShow")
                }
            })
            videoView.setVideoViewListener {
                mControllerCallback?.onViewClick(true)
            }
            mVideoView = videoView
        }
        if (layout2 != null) {
            val videoView = createVideView(layout2)
            videoView.setOnScaleListener(object : XmVideoViewGl.OnScaleListener {
                override fun onFirstVideoShow() {
                    mVideoShowing = true
                    mControllerCallback?.onFirstVideoShow(false)
                    logd("$TAG onFirstVideoShow 2")
                }
            })
            videoView.setVideoViewListener {
                mControllerCallback?.onViewClick(false)
            }
            mVideoView2 = videoView
        }
        // 第二个画面置于前面
        if (mVideoView2 != null) {
            mVideoView2!!.setOnFront()
        }
    }

    /**
     * Shared by the single-view path in addVideoView; it reports the first-video event for the
     * primary view.
     */
    private val mOnScaleListener = object : XmVideoViewGl.OnScaleListener {
        override fun onFirstVideoShow() {
            mVideoShowing = true
            mControllerCallback?.onFirstVideoShow(true)
            logd("$TAG onFirstVideoShow")
        }
    }

    /**
     * Keeps the current VideoView when the device is not a switch camera and the view still has a
     * Surface. The view is detached from its old parent first, because Android's addView throws if
     * the child already has a parent.
     */
    override fun addVideoView(cameraControllerCallback: ICameraControllerCallback?, layout: FrameLayout, touchable: Boolean, mask: Bitmap?) {
        mControllerCallback = cameraControllerCallback
        var needCreate = true
        // 切换镜头和首次播放需要重建
        if (!mCameraDevice.isSwitchCamera && mVideoView != null) {
            if (mVideoView!!.getSurface() != null) {
                val videoView = mVideoView!!
                needCreate = false
                logd("$TAG addVideoView reset")
                videoView.setMask(mask)
                if (videoView.getParent() != null) {
                    val parent = videoView.getParent()
                    val groupParent = parent as ViewGroup?
                    groupParent!!.removeView(mVideoView)
                }
                // The reused view will not fire first-show again, so the new callback is told at
                // once if video was already visible.
                if (mVideoShowing) {
                    mControllerCallback?.onFirstVideoShow(true)
                    logd("$TAG onFirstVideoShow fake")
                }
            }
        }
        if (needCreate) {
            logd("$TAG addVideoView create")
            val videoView = VideoView(layout.context, mask, CameraSdkConfig.videoViewMode)
            videoView.attachVideoRemote(mCameraDevice.fullDid)
            mVideoView = videoView
        }
        // Reset after the replay above, so onFirstFrame only re-reports once a view fires
        // onFirstVideoShow again.
        mVideoShowing = false
        if (mVideoView != null) {
            val videoView = mVideoView!!
            videoView.setAutoRelease(false)
            videoView.setTouchable(touchable)
            videoView.resetScale()
            // -1, -1 is MATCH_PARENT for both width and height.
            layout.addView(mVideoView, -1, -1)
            videoView.setOnScaleListener(mOnScaleListener)
            videoView.setVideoViewListener { mControllerCallback?.onViewClick(true) }
        }
    }

    /**
     * Returns false and does nothing when another non-null callback now owns the controller; a
     * null argument always releases. Otherwise it stops playback, releases both views and the
     * player client, drops the power subscription and the property manager, and clears mGetSpec
     * and the handler.
     */
    override fun release(cameraControllerCallback: ICameraControllerCallback?): Boolean {
        when {
            cameraControllerCallback != null && mControllerCallback != cameraControllerCallback -> {
                AvLog.logOnAll2(TAG, "release already replace")
                return false
            }
            else -> {
                logd("$TAG release:${mSubId}")
                stopPlay(cameraControllerCallback)
                if (mVideoView != null) {
                    mVideoView!!.release()
                }
                mVideoView = null
                if (mVideoView2 != null) {
                    mVideoView2!!.release()
                }
                mVideoView2 = null

                mCameraPlayer?.stopPlay(mInnerPanelPlayCallback)
                mCameraPlayer?.releaseClient(false, mInnerPanelPlayCallback)

                mCameraDevice.propertyManger?.let {
                    // Clearing mSubId lets a later subscribePowerChangeListener subscribe again.
                    if (!TextUtils.isEmpty(mSubscribeKey) && !TextUtils.isEmpty(mSubId)) {
                        it.unsubscribe(mSubscribeKey, mSubId)
                        mSubId = null
                    }
                    it.release()
                }
                mGetSpec = false
                handler = null
            }
        }
        return true
    }

    override fun setSwitchFlatUI() {
        mVideoView?.setTouchable(false)
        mVideoView?.setMinScale(true)
        mVideoView2?.setTouchable(false)
        mVideoView2?.setMinScale(true)
    }

    /**
     * Resets the retry budget to 1 and recreates the handler if release cleared it. Switch
     * doorbells just report both lenses powered. Non-switch devices that are on and already have
     * their spec, and any doorbell, go straight to doStartPlay; all other cases fetch the spec
     * first.
     */
    override fun startPlay(cameraControllerCallback: ICameraControllerCallback?) {
        mControllerCallback = cameraControllerCallback
        mMaxRetryCount = MIN_RETRY_PLAY_COUNT
        mRetryCount = 0
        logd(TAG + " FIRST_RENDER: startPlay")
        if (null == handler) {
            handler = Handler(Looper.getMainLooper())
        }
        when {
            mCameraDevice.isSwitchCamera && mCameraDevice.isDoorRing -> {
                mControllerCallback?.onSwitchCameraPower(true, true)
            }
            (!mCameraDevice.isSwitchCamera && mIsDevicePowerOn && mGetSpec) || mCameraDevice.isDoorRing -> {
                doStartPlay(false)
            }
            else -> {
                getSpec()
            }
        }
    }

    /**
     * Starts playback directly and skips the doStartPlay checks (wakeup, power, password, retry
     * budget). With one view it prefers the callback's Surface and otherwise waits for the
     * VideoView's Surface; with several views both views go to the player.
     */
    override fun startSwitchCameraPlay(type: Int, flipPlay: Boolean, mulView: Boolean, cameraControllerCallback: ICameraControllerCallback) {
        mControllerCallback = cameraControllerCallback
        mStart = true
        if (!mulView) {
            var surface = cameraControllerCallback.getSurface()
            if (surface != null) {
                mCameraPlayer?.startPlay(surface, mInnerPanelPlayCallback)
            } else {
                mVideoView?.checkWithSurfaceAvailableListener {
                    mCameraPlayer?.startPlay(mVideoView?.getSurface(), mInnerPanelPlayCallback)
                }
            }
        } else {
            mCameraPlayer?.startSwitchCameraPlay(type, flipPlay, mVideoView, mVideoView2, mInnerPanelPlayCallback)
        }
    }

    override fun stopCall() {
        mCameraPlayer?.stopCall()
        // Ending a call also mutes the player.
        mCameraPlayer?.setMute(true)
    }

    /**
     * Ignored when another non-null callback owns the controller. Pending handler retries are
     * removed, and a cateye is sent the stop wakeup, only if the player reports that it stopped.
     */
    override fun stopPlay(cameraControllerCallback: ICameraControllerCallback?) {
        when {
            cameraControllerCallback != null && mControllerCallback != cameraControllerCallback -> {
                AvLog.logOnAll2(TAG, "stopPlay already replace")
                return
            }
            else -> {
                AvLog.logOnAll2(TAG, "stopPlay")
                mStart = false
                if (mCameraPlayer?.stopPlay(mInnerPanelPlayCallback) == true) {
                    wakeupStop(null)
                    handler?.removeCallbacksAndMessages(null)
                }
            }
        }
    }

    override fun switchCamera(toType: Int) {
        mCameraPlayer?.switchCamera(toType)
    }

    /**
     * The first matching branch wins. Because && binds tighter than ||, the first test reads
     * (supportMISS && error == 15) || error == 36, so 36 maps to error 10 on every device.
     */
    private fun onVideoPlayError(error: Int, errorInfo: String?) {
        AvLog.logOnAll2(TAG, "onVideoPlayError error " + error + ":" + errorInfo)
        when {
            mCameraDevice.supportMISS && error == 15 || error == 36 -> {
                showError(10)
                return
            }
            error == PanelDeviceModelManager.getInstance().getMaxConnectErrorCode(mCameraDevice.model) -> {
                showError(10)
                return
            }
            // For a cateye, a wakeup older than 6 s is treated as expired before a counted retry
            // 400 ms later. A -90 on any other device falls through to error 1 below.
            mCameraDevice.isLoockCateye && error == -90 -> {
                if (System.currentTimeMillis() - mLastWakeUpTime > 6000L) {
                    mIsWakeUp = false
                }
                postDelayed({ doStartPlay(true) }, 400L)
            }
            error == -42 || error == -90 -> {
                showError(1)
            }
            error == -48 -> {
                showError(10)
            }
            // Switch cameras are not retried; any error not handled above ends with error 6.
            mCameraDevice.isSwitchCamera -> {
                showError(6)
            }
            // The first unhandled error on a non-SyvoLin device checks power once: off gives error
            // 12, on restarts without using the budget, and a failed query uses a counted retry.
            !mCameraDevice.isSyvoLin && !mIsPowerCheck -> {
                mIsPowerCheck = true
                mCameraDevice.checkPowerStatus(object : Callback<Void> {
                    override fun onSuccess(result: Void?) {
                        if (!mCameraDevice.isPowerOn) {
                            showError(12)
                        } else {
                            doStartPlay(false)
                        }
                    }

                    override fun onFailure(error: Int, errorInfo: String) {
                        doStartPlay(true)
                    }
                })
                return
            }
            else -> {
                // A stored LAN share key is cleared, and the retry reconnects straight away.
                if (!TextUtils.isEmpty(mCameraDevice.mLanShareKey)) {
                    AvLog.logOnAllFormatted(TAG, "clear lan info and reconnect %s %b %b", mCameraDevice.did, TextUtils.isEmpty(mCameraDevice.mLanShareKey), TextUtils.isEmpty(mCameraDevice.mLanRemoteIP))
                    mCameraDevice.setLanInfo(null, null)
                    doStartPlay(true)
                } else if (mRetryCount < mMaxRetryCount && mControllerCallback != null && !isFirstFrame()) {
                    postDelayed({ doStartPlay(true) }, 2000L * mRetryCount)
                } else {
                    doStartPlay(true)
                }
            }
        }
    }

    /**
     * On success it subscribes to prop.power only when the device is on, stores the refreshed
     * state and then starts in either case; a failed query uses a counted retry.
     */
    private fun checkPower() {
        mCameraDevice.checkPowerStatus(object : Callback<Void> {
            override fun onSuccess(result: Void?) {
                if (mCameraDevice.isPowerOn) {
                    subscribePowerChangeListener("prop.power")
                }
                mCameraDevice.refreshPowerStatus("prop.power", mCameraDevice.isPowerOn)
                doStartPlay(false)
            }

            override fun onFailure(error: Int, errorInfo: String?) {
                doStartPlay(true)
            }
        })
    }

    /**
     * Prefers the callback's Surface; otherwise it waits until the VideoView has one. Nothing
     * happens when neither a Surface nor mVideoView exists.
     */
    private fun playerStart() {
        logd(TAG + " playerStart")
        val surface: Surface? = mControllerCallback?.getSurface()
        if (surface != null) {
            realStartPlay(surface)
        } else {
            mVideoView?.checkWithSurfaceAvailableListener {
                realStartPlay(mVideoView?.getSurface())
            }
        }
    }

    private fun realStartPlay(surface: Surface?) {
        logd(TAG + " realStartPlay")
        if (surface == null) {
            AvLog.error(TAG, "surface is not available")
            return
        }
        mStart = true
        mCameraPlayer?.startPlay(surface, mInnerPanelPlayCallback)
    }

    /**
     * Terminal path: release is passed the current callback so its ownership check passes. release
     * does not clear mControllerCallback, so the error still reaches it afterwards.
     */
    private fun showError(error: Int) {
        mStart = false
        logd(TAG + " showError " + error)
        val t = this
        t.release(t.mControllerCallback)
        mControllerCallback?.onErrorInfo(error, null)
    }

    private fun postDelayed(r: Runnable, delayMillis: Long) {
        handler?.postDelayed(r, delayMillis)
    }

    override fun isStart(): Boolean = mStart

    override fun setMinScale(needMini: Boolean) {
        mVideoView?.setMinScale(needMini)
    }

    override fun isDoorbell(): Boolean = mCameraDevice.isDoorRing

    override fun isFirstFrame(): Boolean = mCameraPlayer!!.isFirstFrame()

    override fun isCalling(): Boolean = mCameraPlayer?.isCalling() == true

    override fun setMute(mute: Boolean) {
        mCameraPlayer?.setMute(mute)
    }

    /**
     * Starts the player with no Surface and leaves mStart unchanged.
     */
    override fun preConnect() {
        mCameraPlayer?.startPlay(null, mInnerPanelPlayCallback)
    }

    override fun setVoiceType(type: Int) {
        mCameraPlayer?.setVoiceType(type)
    }

    override fun startCall(callback: XmActionCallback?) {
        mCameraPlayer?.startCall(callback)
    }

    override fun setQuality(quality: Int, callback: XmActionCallback?) {
        mCameraPlayer?.setQuality(quality, callback)
    }

    override fun setDirection(direction: Int, callback: XmActionCallback?) {
        mCameraPlayer?.setDirection(direction, callback)
    }

    private fun subscribePowerChangeListener(key: String?) {
        // Subscribes only for a non-empty key while no subscription id is held. The key is also
        // recorded as true in cameraProperties.
        if (!TextUtils.isEmpty(key) && TextUtils.isEmpty(mSubId)) {
            mSubscribeKey = key
            mCameraDevice.cameraProperties.put(mSubscribeKey, true)
            mCameraDevice.propertyManger.subscribe(key, 10, mPowerChangeListener)
        }
    }

    /**
     * Each failure waits 1 s and retries with one fewer attempt left; at 0 it shows error 5.
     */
    private fun updatePwd(retryTime: Int) {
        AvLog.logOnAll2(TAG, "updatePwd, retryTime = $retryTime")
        mCameraDevice.updatePwd(object : Callback<XmP2PInfo?> {
            override fun onFailure(errorCode: Int, message: String) {
                if (retryTime > 0) {
                    postDelayed({ updatePwd(retryTime - 1) }, 1000L)
                    return
                }
                AvLog.logOnAll2(TAG, "updatePwd failed, can't get info, error = $errorCode, errorInfo = $message")
                showError(5)
            }

            override fun onSuccess(data: XmP2PInfo?) {
                doStartPlay(false)
            }
        })
    }

    /**
     * Sends wakeup with an empty parameter object, only to a cateye that is currently marked
     * awake.
     */
    private fun wakeupStop(callback: Callback<Any>?) {
        if (mCameraDevice.isLoockCateye && mIsWakeUp) {
            val param = JSONObject()
            mCameraDevice.callMethod("wakeup", param, callback)
        }
    }

    /**
     * This one instance is passed to every player call in this class.
     */
    private val mInnerPanelPlayCallback: IPanelPlayCallback = object : IPanelPlayCallback {
        override fun setVideoSize(width: Int, height: Int) {
            logd(TAG + " setVideoSize " + width + ":" + height)
            mVideoView?.setVideoSize(width, height)
            mControllerCallback?.setVideoSize(width, height)
        }

        override fun onErrorInfo(error: Int, errorInfo: String?) {
            logd(TAG + " onErrorInfo " + error + " " + errorInfo)
            onVideoPlayError(error, errorInfo)
        }

        override fun onCtrlData(message: String?, code: Int, data: ByteArray?) {
        }

        // After the first frame the budget grows to 3 retries and the count resets, so later
        // failures get more retries with backoff.
        override fun onFirstFrame() {
            logd(TAG + " onFirstFrame reset retryCount " + mVideoShowing)
            mControllerCallback?.onFirstFrame()
            if (mVideoShowing && !mCameraDevice.isSwitchCamera) {
                mControllerCallback?.onFirstVideoShow(true)
            }
            mMaxRetryCount = MAX_RETRY_PLAY_COUNT
            mRetryCount = 0
        }

        // Progress is forwarded only until the first frame arrives.
        override fun onProgress(progress: Int) {
            AvLog.logOnAll2(TAG, "progress = $progress")
            if (!isFirstFrame()) {
                mControllerCallback?.onProgress(progress)
            }
        }
    }

    private val mPowerChangeListener = object : PanelSubscribeListener {
        // A Boolean is returned unchanged, "on" and "true" give true, and "off" gives false; any
        // other value, such as 1 or "false", returns defValue.
        fun getBooleanProperty(obj: Any?, defValue: Boolean): Boolean {
            var value = defValue
            if (obj != null) {
                if (obj is Boolean) {
                    value = obj
                } else if ("on" == obj
                        || "true" == obj) {
                    value = true
                } else if ("off" == obj) {
                    value = false
                }
            }
            return value
        }

        // The stored id lets release unsubscribe and blocks duplicate subscriptions.
        override fun onSuccess(subid: String) {
            logd("$TAG ISubCallBackForPanel $subid")
            mSubId = subid
        }

        override fun onFailure(code: Int, msg: String) {
        }

        // Only the first entry's first value is read. For switch cameras an Int power value is
        // compared with the stored one, and on a change both lens states are reported. When
        // exactly one lens is on, the player is told to stop switch play: lens 0 on with lens 1
        // off passes 1, and the opposite case passes 0.
        override fun onReceive(did: String, model: String, prop: JSONArray) {
            try {
                val result = prop.getJSONObject(0)
                if (result != null) {
                    val valueArr = result.optJSONArray("value")
                    if (valueArr != null) {
                        if (mCameraDevice.isSwitchCamera) {
                            if (valueArr.get(0) is Int) {
                                val p = valueArr.get(0) as Int
                                logd("switch pow change ${mCameraDevice.mSwitchPowerValue} to:$p")
                                if (mCameraDevice.mSwitchPowerValue != p) {
                                    mCameraDevice.mSwitchPowerValue = p
                                    val un = !mCameraDevice.isSwitchCameraOff(0)
                                    val dome = !mCameraDevice.isSwitchCameraOff(1)
                                    mControllerCallback?.onPowerChange(un, dome)
                                    if (un != dome) {
                                        mCameraPlayer?.stopSwitchCameraPlay(if (un) 1 else 0, mInnerPanelPlayCallback)
                                    }
                                }
                            }
                            return
                        }
                        // For other devices the value is parsed with default false. A change is
                        // reported, and playback restarts through startPlay only when power comes
                        // back on; turning off does not stop playback here.
                        val on = getBooleanProperty(valueArr.get(0), false)
                        logd("${TAG} onReceive: powerOn=${mIsDevicePowerOn}   &&${on}")
                        if (mIsDevicePowerOn != on) {
                            mIsDevicePowerOn = on
                            mControllerCallback?.onPowerChange(mIsDevicePowerOn, true)
                            if (mIsDevicePowerOn) {
                                startPlay(mControllerCallback)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
