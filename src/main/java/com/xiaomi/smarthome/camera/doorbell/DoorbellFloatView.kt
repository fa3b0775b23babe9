/*
 * Shows a floating doorbell video window for one camera device. It sizes the window from the
 * device's aspect ratio, then either plays at once or first runs a pin code check, and starts
 * playback through a camera controller. The controller's callbacks for progress, first frame,
 * errors and power changes drive what the window shows. The flags mNeedPinCode, mErrorOccurred and
 * mAllPowerOff are shared between those callbacks and the key handlers, and they decide which text
 * and button appear. A main-looper handler closes the window 45 s after the first frame or after
 * an error. Callers must set mDeviceStat and mDevice before start(), forward D-pad keys to the
 * dpad methods, and call destroy() to release the controller and any pending messages.
 */
package com.xiaomi.smarthome.camera.doorbell

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.av.PlayStats
import app.res.DimenRes
import app.res.DrawableRes
import app.res.StringRes
import app.res.ViewIds
import com.xiaomi.cameragroup.player.TVCameraDevice
import com.xiaomi.cameragroup.player.TVDeviceFactory
import com.xiaomi.smarthome.camera.logd
import com.xiaomi.smarthome.camera.ctrl.core.CameraControllerManager
import com.xiaomi.smarthome.camera.ctrl.core.CameraErrorCode
import com.xiaomi.smarthome.camera.ctrl.core.ICameraViewController
import com.xiaomi.smarthome.camera.ctrl.core.ViewCameraControllerCallback
import com.xiaomi.smarthome.camera.ctrl.core.loga
import com.xiaomi.smarthome.camera.ctrl.msgreply.MsgData
import com.xiaomi.smarthome.camera.ctrl.msgreply.MsgReplyManager
import com.xiaomi.smarthome.camera.panel.config.PanelSharePrefsManager
import com.xiaomi.smarthome.camera.utils.ToastUtil
import com.xiaomi.smarthome.camera.utils.isVisible
import com.xiaomi.smarthome.camera.view.MsgReplyListPopup
import com.xiaomi.smarthome.device.api.Callback
import com.xiaomi.smarthome.device.api.DeviceStat
import com.xiaomi.smarthome.frame.ErrorCode
import com.xiaomi.smarthome.stat.STAT
import com.xiaomi.smarthome.tv.core.helper.StatHelper
import kotlinx.android.extensions.LayoutContainer

/**
 * Wraps an already inflated window root. Views are looked up through containerView.findViewById on
 * each use, so no view reference is cached between calls.
 */
class DoorbellFloatView(override val containerView: View) : LayoutContainer {
    companion object {
        private const val TAG = "DoorbellFloatView"
        /**
         * The only message code that handleMessage acts on; when it arrives, the window closes
         * itself.
         */
        private const val MSG_FINISH_DOOR_PLAY_TIME = 9
        /**
         * Used in two ways: as the auto-close delay after the first frame or an error, and in
         * onVideoRender as the upper bound for the accepted event lag and the reported total
         * response time.
         */
        private const val DOORBELL_EVENT_RANGE_TIME = 45000L // 45s
    }

    private val mContext: Context = containerView.context
    /**
     * Null until startPlay runs. gotoDetail clears it before closing the window, so a later
     * destroy() then skips the release and the stop statistic.
     */
    private var mCameraPlayWrapper: ICameraViewController? = null
    /**
     * Both lateinit properties must be assigned before start() or any callback reads them;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mDeviceStat: DeviceStat
    lateinit var mDevice: TVCameraDevice
    /**
     * Millisecond timestamps. An mEventTime of 0 means the event time is unknown, and
     * onVideoRender replaces it with mReceiverTime.
     */
    var mReceiverTime = 0L
    var mEventTime = 0L
    var mTraceId: String? = null
    /**
     * Set when the pin code gate fails. It switches the error texts, and it makes the blue button
     * open the detail page instead of retrying.
     */
    private var mNeedPinCode = false
    /**
     * Set by onErrorInfo and cleared on retry. While it is set, progress updates do not overwrite
     * the error text.
     */
    private var mErrorOccurred = false
    /**
     * Set at the start of each startPlay; onVideoRender measures connectivityDelay from it.
     */
    private var mConnectBeginTime = 0L
    /**
     * True only when both power flags reported false; it suppresses progress text, just as an
     * error does.
     */
    private var mAllPowerOff = false

    /**
     * Bound to the main looper, so closing the window and the toast run on the UI thread.
     * destroy() removes every message queued here.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (val what = msg.what) {
                MSG_FINISH_DOOR_PLAY_TIME -> {
                    logd("$TAG doorbell time over, msg = $what")
                    DoorbellFloatWindowManager.getInstance().closeWindow()
                    // The toast text depends on whether the device is a door ring or a powered
                    // device.
                    val tips = if (mDevice.isDoorRing) {
                        StringRes.doorbell_tips_close_float
                    } else {
                        StringRes.doorbell_tips_close_float_for_power_device
                    }
                    Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Acts only for switch cameras. It rebuilds both video frames and restarts dual playback for
     * the halves that are powered.
     */
    private fun doSwitchCameraPower(boxPowerOn: Boolean, domePowerOn: Boolean) {
        if (mDevice.isSwitchCamera) {
            logd("$TAG onSwitchCameraPower:${mDevice.did} boxPowerOn:${boxPowerOn} domePowerOn:${domePowerOn}")
            val currentCameraType: Int =
                PanelSharePrefsManager.getCurrentCameraType(mDevice.did)
            var on = false
            // Trace: box on and dome off gives 0; box off and dome on gives 1; both on gives -2.
            // Both off would also give -2, but refreshMultiVideoView never calls this method in
            // that case.
            val cameraIndex: Int = if (boxPowerOn && !domePowerOn) {
                0
            } else if (!domePowerOn || boxPowerOn) {
                -2
            } else {
                1
            }
            // Both frames are emptied first so that black placeholder views or earlier video views
            // added by previous refreshes do not stack up.
            containerView.findViewById<FrameLayout>(ViewIds.video_frame).removeAllViews()
            containerView.findViewById<FrameLayout>(ViewIds.video_frame_bottom).removeAllViews()
            mCameraPlayWrapper?.addMulVideoView(containerView.findViewById<FrameLayout>(ViewIds.video_frame),
                containerView.findViewById<FrameLayout>(ViewIds.video_frame_bottom),
                false)
            mCameraPlayWrapper?.setQuality(0, null)
            // The second argument of startSwitchCameraPlay is true only when the camera type
            // stored for this did equals 1.
            if (PanelSharePrefsManager.getCurrentCameraType(mDevice.did) == 1) {
                on = true
            }
            mCameraPlayWrapper?.startSwitchCameraPlay(cameraIndex, on, true, mControllerCallback)
        }
    }

    /**
     * Every UI change here is posted to containerView so it runs on the UI thread, whatever thread
     * the controller calls from.
     */
    private val mControllerCallback: ViewCameraControllerCallback =
        object : ViewCameraControllerCallback() {
            override fun onErrorInfo(errorCode: Int, errorInfo: String?) {
                logd("$TAG showError $errorCode $errorInfo")
                // This is set before showError posts its work, so any progress update posted after
                // it is dropped.
                mErrorOccurred = true
                containerView.post {
                    containerView.findViewById<ImageView>(ViewIds.iv_full_screen).visibility =
                        View.GONE
                    containerView.findViewById<ImageView>(ViewIds.iv_msg_reply).visibility =
                        View.GONE
                }
                // showError also schedules the auto-close, so a failed window closes after 45 s.
                showError()
                PlayStats.getInstance().onPlayFailed(mDeviceStat.model, errorCode)
            }

            override fun onFirstVideoShow(mainVideo: Boolean) {
                onVideoRender()
                PlayStats.getInstance().onPlaySuccess(mDeviceStat.did)
            }

            override fun onProgress(progress: Int) {
                logd("$TAG onProgress: $progress")
                showProgress(progress)
            }

            override fun onCtrlData(did: String?, type: Int, data: ByteArray?) {

            }

            // On a single camera, power-on restarts playback through startPlay, which builds a new
            // controller. Power-off only shows a text. Switch cameras redraw both halves instead.
            override fun onPowerChange(isPowOn: Boolean, isPowOn2: Boolean) {
                logd("$TAG onPowerChange did:${mDevice.did} isSwitchCamera:${mDevice.isSwitchCamera} isPowOn:${isPowOn} isPowOn2:$isPowOn2")
                mAllPowerOff = !isPowOn && !isPowOn2;
                containerView.post {
                    if (mDevice.isSwitchCamera) {
                        refreshMultiVideoView(isPowOn, isPowOn2);
                    } else if (isPowOn) {
                        containerView.findViewById<TextView>(ViewIds.tv_info).setText(StringRes.camera_opening);
                        containerView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE;
                        startPlay();
                    } else {
                        containerView.findViewById<TextView>(ViewIds.tv_info)
                            .setText(StringRes.doorring_power_off);
                        containerView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE;
                    }
                }
            }

            override fun onSwitchCameraPower(isPowOn: Boolean, isPowOn2: Boolean) {
                loga("$TAG onSwitchCameraPower1 $isPowOn $isPowOn2");
                // Updates the flag the same way as onPowerChange, so progress text stays hidden
                // while both halves are off.
                mAllPowerOff = !isPowOn && !isPowOn2;
                containerView.post {
                    refreshMultiVideoView(isPowOn, isPowOn2);
                }
            }
        }

    /**
     * Keys match the string in mDevice.aspectRatio. Each value holds a width dimension resource id
     * followed by a height id.
     */
    private val mWindowSizeMap = mapOf(
        "16_9" to arrayOf(DimenRes.doorbell_window_16_9_width, DimenRes.doorbell_window_16_9_height),
        "4_3" to arrayOf(DimenRes.doorbell_window_4_3_width, DimenRes.doorbell_window_4_3_height),
        "1_1" to arrayOf(DimenRes.doorbell_window_1_1_width, DimenRes.doorbell_window_1_1_height),
        "9_16" to arrayOf(DimenRes.doorbell_window_9_16_width, DimenRes.doorbell_window_9_16_height)
    )

    private fun gotoDetail() {
        DoorbellFloatWindowManager.gotoDetail(mContext, mDeviceStat)
        mCameraPlayWrapper = null
        DoorbellFloatWindowManager.getInstance().closeWindow()
        StatHelper.recordEnterDoorbellFullscreen(mDeviceStat.did, mDeviceStat.model)
    }

    private fun initView() {
        val aspectRatio = mDevice.aspectRatio
        // An unknown ratio falls back to the 16_9 sizes, so the !! below cannot fail while the
        // 16_9 key exists.
        var window_size = mWindowSizeMap.get(aspectRatio)
        if (window_size == null) {
            window_size = mWindowSizeMap.get("16_9")
        }
        val width = mContext.resources.getDimension(window_size!![0]).toInt()
        val height = mContext.resources.getDimension(window_size!![1]).toInt()
        logd("$TAG width: $width , height: $height, ratio: $aspectRatio")
        containerView.findViewById<LinearLayout>(ViewIds.ll_container).layoutParams.width =
            width
        if (mDevice.isSwitchCamera) {
            // A switch camera stacks two videos, so the height is twice one video minus the bottom
            // controller's height and top margin. For example, 300 px video, 60 px controller and
            // 10 px margin give 600 - 60 - 10 = 530.
            containerView.findViewById<LinearLayout>(ViewIds.ll_container).layoutParams.height =
                height * 2 - containerView.findViewById<LinearLayout>(ViewIds.ll_bottom_controller).layoutParams.height - (containerView.findViewById<LinearLayout>(
                    ViewIds.ll_bottom_controller
                ).layoutParams as LinearLayout.LayoutParams).topMargin
            containerView.findViewById<View>(ViewIds.divider).visibility = View.VISIBLE
            containerView.findViewById<FrameLayout>(ViewIds.video_frame_bottom).visibility =
                View.VISIBLE
            containerView.findViewById<FrameLayout>(ViewIds.video_cover_bottom).visibility =
                View.VISIBLE
            logd("$TAG height1: ${containerView.findViewById<LinearLayout>(ViewIds.ll_container).layoutParams.height} -> ${containerView.findViewById<LinearLayout>(
                ViewIds.ll_bottom_controller
            ).layoutParams.height} -> ${(containerView.findViewById<LinearLayout>(ViewIds.ll_bottom_controller).layoutParams as LinearLayout.LayoutParams).topMargin}")
        } else {
            containerView.findViewById<LinearLayout>(ViewIds.ll_container).layoutParams.height =
                height
            containerView.findViewById<View>(ViewIds.divider).visibility = View.GONE
            containerView.findViewById<FrameLayout>(ViewIds.video_frame_bottom).visibility =
                View.GONE
            containerView.findViewById<FrameLayout>(ViewIds.video_cover_bottom).visibility =
                View.GONE
            logd("$TAG height2: ${containerView.findViewById<LinearLayout>(ViewIds.ll_container).layoutParams.height}")
        }

        containerView.findViewById<TextView>(ViewIds.tv_title).text = mDeviceStat.name
        // Requests the reply list ahead of time with no callback. dpadCenter requests it again
        // with a callback when the reply button is pressed.
        if (mDevice.isMsgReplyEnable) {
            MsgReplyManager.getReplyList(mDeviceStat.did, null)
        }
    }

    /**
     * Statistics are gated on tv_info being visible. Once a first frame hides it, later renders
     * skip the report until progress or an error shows tv_info again.
     */
    fun onVideoRender() {
        containerView.post {
            onVideoShow()
            if (containerView.findViewById<TextView>(ViewIds.tv_info).visibility == View.VISIBLE) {
                logd("$TAG show frame")
                containerView.findViewById<TextView>(ViewIds.tv_info).visibility = View.GONE
                val current = System.currentTimeMillis()
                // With an unknown event time, eventRangeTime becomes 0, and totalTime is then
                // measured from the receive time.
                if (mEventTime == 0L) {
                    mEventTime = mReceiverTime
                }
                var eventRangeTime = mReceiverTime - mEventTime

                val connectivityDelay = current - mConnectBeginTime
                // Event time outside the 45s range: measure from the receive time instead
                var totalTime = current - mEventTime
                // Example: received at 100000, event at 40000 gives a range of 60000, which is
                // above 45000. The total is then measured from reception and the range is reported
                // as 0. A negative range, where the event is later than reception, is reset the
                // same way.
                if (eventRangeTime < 0 || eventRangeTime > DOORBELL_EVENT_RANGE_TIME) {
                    totalTime = current - mReceiverTime
                    eventRangeTime = 0L
                }
                // When a pin code is set (nonzero), the total is event lag plus connect delay,
                // which leaves out the time before startPlay. For example, 2000 + 3000 = 5000.
                if (mDeviceStat.isSetPinCode != 0) {
                    totalTime = eventRangeTime + connectivityDelay
                }
                // A total is reported only when it lies strictly between 0 and 45000 ms.
                if (totalTime > 0 && totalTime < DOORBELL_EVENT_RANGE_TIME) {
                    STAT.camera
                        .doorbell_res_time(mDeviceStat.model,
                            mDeviceStat.did,
                            mTraceId,
                            eventRangeTime,
                            connectivityDelay,
                            totalTime)
                }
            }
        }
    }

    /**
     * With message reply enabled, adds a start margin to the full-screen button and shows the
     * reply button. It then hides both covers, focuses full-screen, and queues the auto-close.
     */
    private fun onVideoShow() {
        if (mDevice.isMsgReplyEnable) {
            val layoutParams =
                containerView.findViewById<ImageView>(ViewIds.iv_full_screen).layoutParams as LinearLayout.LayoutParams
            layoutParams.setMarginStart(mContext.getResources()
                .getDimension(DimenRes.doorbell_window_button_margin).toInt())
            containerView.findViewById<ImageView>(ViewIds.iv_full_screen).layoutParams = layoutParams
            containerView.findViewById<ImageView>(ViewIds.iv_msg_reply).visibility = View.VISIBLE
        }
        containerView.findViewById<ImageView>(ViewIds.iv_full_screen).visibility =
            View.VISIBLE
        containerView.findViewById<FrameLayout>(ViewIds.video_cover).visibility =
            View.GONE
        containerView.findViewById<FrameLayout>(ViewIds.video_cover_bottom).visibility =
            View.GONE
        containerView.findViewById<ImageView>(ViewIds.iv_full_screen).requestFocus()
        mHandler.sendEmptyMessageDelayed(
            MSG_FINISH_DOOR_PLAY_TIME,
            DOORBELL_EVENT_RANGE_TIME
        )
    }

    /**
     * Gives focus to the blue button so that D-pad center acts on it. Its label and the info text
     * depend on mNeedPinCode: pin entry or retry.
     */
    private fun showError() {
        containerView.post {
            logd("$TAG showError $mNeedPinCode")
            containerView.findViewById<TextView>(ViewIds.tv_blue).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tv_blue).requestFocus()
            if (mNeedPinCode) {
                containerView.findViewById<TextView>(ViewIds.tv_blue)
                    .text = mContext.getString(StringRes.doorbell_button_pincode)
                containerView.findViewById<TextView>(ViewIds.tv_info)
                    .text = mContext.getString(StringRes.doorbell_info_pincode)
            } else {
                containerView.findViewById<TextView>(ViewIds.tv_blue)
                    .text = mContext.getString(StringRes.doorbell_button_retry)
                containerView.findViewById<TextView>(ViewIds.tv_info)
                    .text = mContext.getString(StringRes.yicamera_info_failed)
            }

        }
        mHandler.sendEmptyMessageDelayed(
            MSG_FINISH_DOOR_PLAY_TIME,
            DOORBELL_EVENT_RANGE_TIME
        )
    }

    private fun showProgress(progress: Int) {
        containerView.post {
            // Progress is shown only when no error is pending and not every camera is powered off.
            if (!mErrorOccurred && !mAllPowerOff) {
                containerView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE
                containerView.findViewById<TextView>(ViewIds.tv_info).text =
                    "${containerView.getResources().getText(StringRes.refreshing)}${progress}%"
            }
        }
    }


    /**
     * Builds a fresh controller on every call, including retries and power-on restarts.
     * mConnectBeginTime is recorded before connecting. Playback starts muted at quality 0.
     */
    private fun startPlay() {
        logd("$TAG startPlay")
        mConnectBeginTime = System.currentTimeMillis()

        mCameraPlayWrapper = CameraControllerManager.getCameraController(TVDeviceFactory.getDevice(mDeviceStat))

        val mask = BitmapFactory.decodeResource(mContext.resources, DrawableRes.camera_float_window_mask)
        mCameraPlayWrapper?.addVideoView(mControllerCallback,containerView.findViewById(ViewIds.video_frame),false,mask)

        mCameraPlayWrapper?.setMute(true)
        mCameraPlayWrapper?.setQuality(0, null)
        mCameraPlayWrapper?.startPlay(mControllerCallback)
        PlayStats.getInstance().onStartPlay(mDeviceStat.did,
            mDeviceStat.model,
            "doorbellWindow",
            false)
    }

    /**
     * Cancels every pending close. isPinCodeChecked is reset only when a controller exists, so a
     * later start() on this device does not take the already-checked branch.
     */
    fun destroy() {
        logd("$TAG onDestroy $mCameraPlayWrapper")
        mHandler.removeCallbacksAndMessages(null)
        if (mCameraPlayWrapper != null) {
            mDevice.isPinCodeChecked = false
            mCameraPlayWrapper?.release(mControllerCallback)
            PlayStats.getInstance().onPlayStop(mDeviceStat.did)
        }
        MsgReplyManager.clear()
    }

    fun start() {
        StatHelper.recordOpenDoorbellWindow(mDeviceStat.did, mDeviceStat.model)
        logd("$TAG Id nager popWidow-time: ${System.currentTimeMillis()}")
        // The window is sized before the first progress text appears.
        initView()
        val device = mDevice
        showProgress(0)
        val needShowPin = device.deviceStat()?.isSetPinCode
        logd(
            "$TAG start: isPinCodeChecked:${device.isPinCodeChecked} isNoNeedCheckPinCode:${device.isNoNeedCheckPinCode} " + "isSetPinCode:$needShowPin mLanShareKey:${mDevice.mLanShareKey}"
        )
        // A non-empty share key with isSetPinCode reported as exactly 0 plays at once. A null
        // value does not qualify.
        if (!TextUtils.isEmpty(mDevice.mLanShareKey) && needShowPin != null && needShowPin == 0) {
            logd("$TAG start play with shareKey")
            startPlay()
        } else if (device.isPinCodeChecked || device.isNoNeedCheckPinCode) {
            startPlay()
        } else if (device.supportMISS) {
            device.checkPinCode("", object : Callback<Void> {
                override fun onFailure(code: Int, msg: String) {
                    logd("$TAG checkPinCode() onFailure code:$code msg:$msg")
                    if (code == ErrorCode.INVALID.code) {
                        if (needShowPin!=null && needShowPin == 0) {
                            startPlay()
                        } else {
                            mNeedPinCode = true
                            showError()
                        }
                    } else {
                        mNeedPinCode = true
                        showError()
                    }
                }

                override fun onSuccess(o: Void?) {
                    startPlay()
                }
            })
        } else {
            // For other devices, isSetPinCode of 1 shows the pin error. Any other value, including
            // null, plays.
            if (needShowPin != null && needShowPin == 1) {
                mNeedPinCode = true;
                showError();
            } else {
                startPlay();
            }
        }
    }

    /**
     * Acts on whichever control holds focus. The reply button fetches the list and opens the
     * popup; full-screen opens the detail page. When the blue button is visible, it opens the
     * detail page for a pin error or retries otherwise.
     */
    fun dpadCenter() {
        if (containerView.findViewById<ImageView>(ViewIds.iv_msg_reply).isFocused) {
            logd("dpadCenter iv_msg_reply")
            MsgReplyManager.getReplyList(mDeviceStat.did, object : Callback<List<MsgData>> {
                override fun onFailure(errorCode: Int, s: String?) {
                    loga("getReplyList onFailure")
                    ToastUtil.showMessage(mContext, StringRes.msg_reply_get_failed)
                }

                override fun onSuccess(msgData: List<MsgData>) {
                    loga("getReplyList onSuccess: ${msgData.size}")
                    // The trailing lambda gives focus back to the reply button. Focus is cleared
                    // here while the popup is open.
                    MsgReplyListPopup(mDevice, mContext, containerView.findViewById<ImageView>(
                        ViewIds.iv_msg_reply)) {
                        containerView.findViewById<ImageView>(ViewIds.iv_msg_reply).requestFocus()
                    }.also {
                        containerView.findViewById<ImageView>(ViewIds.iv_msg_reply).clearFocus()
                    }.show(msgData, mDevice.aspectRatio == "9_16")
                }
            })
        } else if (containerView.findViewById<ImageView>(ViewIds.iv_full_screen).isFocused) {
            logd("dpadCenter iv_full_screen")
            gotoDetail()
        } else if (containerView.findViewById<TextView>(ViewIds.tv_blue).isVisible()) {
            if (mNeedPinCode) {
                gotoDetail()
            } else {
                mErrorOccurred = false
                // Removes the auto-close queued by showError, so a retry gets a full 45 s after
                // its own first frame or error.
                mHandler.removeMessages(MSG_FINISH_DOOR_PLAY_TIME)
                containerView.findViewById<TextView>(ViewIds.tv_blue).visibility = View.GONE
                startPlay()
            }
        }
    }

    /**
     * When both cameras are off, a single message goes in tv_info and black views cover both
     * frames; playback is not restarted. Otherwise each half gets its own message, and
     * doSwitchCameraPower clears the frames, including any earlier black views, and restarts
     * playback.
     */
    fun refreshMultiVideoView(boxPowerOn: Boolean, domePowerOn: Boolean) {
        if (!boxPowerOn && !domePowerOn) {
            // The power-off text is chosen by CameraErrorCode.isCameraPhysicsClose for the model:
            // one string for closed and another for sleeping.
            if (CameraErrorCode.isCameraPhysicsClose(mDeviceStat.model)) containerView.findViewById<TextView>(
                ViewIds.tv_info).setText(StringRes.camera_power_close_list)
            else containerView.findViewById<TextView>(ViewIds.tv_info).setText(StringRes.camera_power_sleep_list)
            containerView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tv_info_top).visibility = View.GONE
            containerView.findViewById<TextView>(ViewIds.tv_info_bottom).visibility = View.GONE
            val view = View(mContext)
            view.setBackgroundColor(Color.BLACK)
            containerView.findViewById<FrameLayout>(ViewIds.video_frame)
                .addView(view, FrameLayout.LayoutParams(-1, -1))
            val bottom = View(mContext)
            bottom.setBackgroundColor(Color.BLACK)
            containerView.findViewById<FrameLayout>(ViewIds.video_frame_bottom)
                .addView(bottom, FrameLayout.LayoutParams(-1, -1))
        } else {
            if (!boxPowerOn) {
                if (CameraErrorCode.isCameraPhysicsClose(mDeviceStat.model)) containerView.findViewById<TextView>(
                    ViewIds.tv_info_top).setText(StringRes.camera_power_close_list)
                else containerView.findViewById<TextView>(ViewIds.tv_info_top).setText(StringRes.camera_power_sleep_list)
                containerView.findViewById<TextView>(ViewIds.tv_info_top).visibility = View.VISIBLE
            } else {
                containerView.findViewById<TextView>(ViewIds.tv_info_top).visibility = View.GONE
            }
            if (!domePowerOn) {
                if (CameraErrorCode.isCameraPhysicsClose(mDeviceStat.model)) containerView.findViewById<TextView>(
                    ViewIds.tv_info_bottom).setText(StringRes.camera_power_close_list)
                else containerView.findViewById<TextView>(ViewIds.tv_info_bottom).setText(StringRes.camera_power_sleep_list)
                containerView.findViewById<TextView>(ViewIds.tv_info_bottom).visibility = View.VISIBLE
            } else {
                containerView.findViewById<TextView>(ViewIds.tv_info_bottom).visibility = View.GONE
            }
            doSwitchCameraPower(boxPowerOn, domePowerOn)
            containerView.findViewById<TextView>(ViewIds.tv_info).visibility = View.GONE
        }
    }

    /**
     * Moves focus to the reply button. requestFocus has no effect when that button is hidden.
     */
    fun dpadLeft() {
        containerView.findViewById<ImageView>(ViewIds.iv_msg_reply).requestFocus()
    }

    /**
     * Moves focus to the full-screen button, which dpadCenter then treats as opening the detail
     * page.
     */
    fun dpadRight() {
        containerView.findViewById<ImageView>(ViewIds.iv_full_screen).requestFocus()
    }
}
