/*
 * Drives the status overlay of one camera video tile: a loading spinner with a percentage, the
 * playing state, power-off and error screens, and a PIN lock screen. It does this by toggling a
 * state container, icon, info text, spinner, retry button and a lazily inflated PIN entry view
 * inside the root view. setCameraDevice must run first, because the power, error and PIN paths
 * dereference the device and view implementation it stores. Callers then report power changes,
 * render start, progress, errors and lock, and most view updates are posted to the video frame or
 * monitor layout. PIN attempts go to the device with a weakly held callback that counts down
 * retries kept by CameraPinCodeHelper on the thread pool and restarts playback on success.
 */
package com.xiaomi.cameragroup.player

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.AnimRes
import res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.StringRes
import app.res.ViewIds
import com.xiaomi.cameragroup.utils.CameraPinCodeHelper
import com.xiaomi.cameragroup.utils.ThreadPool
import com.xiaomi.smarthome.camera.CameraPipWindowManager
import com.xiaomi.smarthome.camera.PipGuideWindowManager
import com.xiaomi.smarthome.camera.logd
import com.xiaomi.smarthome.camera.ctrl.core.CameraErrorCode
import com.xiaomi.smarthome.camera.ctrl.core.loga
import com.xiaomi.smarthome.camera.panel.config.PanelSharePrefsManager
import com.xiaomi.smarthome.camera.pincode.PinCodeManager
import com.xiaomi.smarthome.library.common.util.DisplayUtils
import com.xiaomi.smarthome.camera.utils.isVisible
import com.xiaomi.smarthome.core.SmartHomeClient
import com.xiaomi.smarthome.device.api.Callback
import com.xiaomi.smarthome.frame.server_compact.ServerConstants
import com.xiaomi.smarthome.tv.core.helper.StatHelper
import com.xiaomi.smarthome.tv.core.utils.CommonUtils
import com.xiaomi.smarthome.tv.core.utils.ToastUtil
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The root view is also the containerView and mMonitorLayout; it takes focus and holds the click
 * and long-click handlers used for retry and PIN entry.
 */
class CameraHolder(rootView: ViewGroup): LayoutContainer {

    private val TAG = "CVI_CameraHolder"

    override val containerView: View = rootView

    /**
     * Only the value "detail" is compared. It selects the detail text variants in
     * setTextCheckDetail and a retry button instead of a long-press restart on errors; null or any
     * other value gets the list behaviour.
     */
    private var mSourceFrom: String? = null

    /**
     * Passed to isSwitchCameraOff and to the play calls, so each power check is made for the
     * currently selected camera of the device.
     */
    private var mCameraType = 0
    private var mCameraViewImpl: CameraViewImpl? = null
    val rootView: ViewGroup = rootView
    private var mPinCodeView: View? = null
    private var mPinCodeText: CameraEditText? = null

    var pinCode: String? = null
        private set

    private val mContext: Context = rootView.context
    private var mCameraDevice: TVCameraDevice? = null
    /**
     * Screen type from setCameraDevice; only the value 1 lets showPlaying consider the
     * picture-in-picture guide.
     */
    private var mType = 1

    private var mInputPwdCount = 0

    /**
     * Also set to true by failed states, PIN entry and render start, and cleared again by power-on
     * and destroyViewView; the delayed spinner in showProgress only appears while it is false.
     */
    private var mVideoLoadingNoNeedShow: Boolean = false // 视频是否已经准备好， 不需要loading

    private val mMonitorLayout: ViewGroup = rootView
    val mVideoFrame: FrameLayout = rootView.findViewById(ViewIds.video_frame)

    private var isMainWindow: Boolean = false
    /**
     * Recomputed from the device on every power event and in showOff; it is false whenever no
     * device has been set.
     */
    private var isPowerOn: Boolean = false

    /**
     * Unlike onPowerChange, this starts no playback: a powered camera only re-arms the spinner,
     * and a switched-off one shows the off screen.
     */
    fun setCameraType(cameraType: Int) {
        mCameraType = cameraType
        isPowerOn = mCameraDevice != null && !mCameraDevice!!.isSwitchCameraOff(mCameraType)
        if (isPowerOn) {
            mVideoLoadingNoNeedShow = false
        } else {
            showOff()
        }
    }

    /**
     * When the camera is powered, a switch camera is started through MultiCameraViewImpl, so the
     * view implementation must be of that type for such devices. The progress display then jumps
     * straight to a fixed 92. Other devices go through wakeAndPlayCamera.
     */
    fun onPowerChange() {
        isPowerOn = mCameraDevice != null && !mCameraDevice!!.isSwitchCameraOff(mCameraType)
        logd("$TAG onPowerChange: $isPowerOn, $mCameraType")
        if (isPowerOn) {
            mVideoLoadingNoNeedShow = false
            if (mCameraDevice?.isSwitchCamera == true) {
                (mCameraViewImpl as MultiCameraViewImpl).startSwitchCameraPlay(mCameraType)
                showProgress(92)
            } else {
                mCameraViewImpl?.wakeAndPlayCamera(mCameraType)
            }
        } else {
            showOff()
        }
    }

    /**
     * The visibility change is launched on the main dispatcher, while showOff posts its own view
     * work, so this can be called off the UI thread.
     */
    fun onSwitchCameraPower() {
        isPowerOn = mCameraDevice != null && !mCameraDevice!!.isSwitchCameraOff(mCameraType)
        logd("$TAG onSwitchCameraPower: " + isPowerOn)
        GlobalScope.launch(Dispatchers.Main){
            rootView.visibility = View.VISIBLE
        }
        if (!isPowerOn) {
            showOff()
        }
    }

    /**
     * The flag is set before showPlaying is posted, so spinner callbacks still waiting in
     * showProgress see it and stay hidden.
     */
    fun onVideoRender() {
        loga("$TAG onVideoRender")
        mVideoLoadingNoNeedShow = true
        mVideoFrame.post { showPlaying() }
    }

    /**
     * Returns true only while the retry button exists and is visible, which happens in the detail
     * error state; a key handler can use the result to know the press restarted playback.
     */
    fun retry(): Boolean {
        val btn = rootView.findViewById<Button>(ViewIds.btn_retry)
        return if (btn != null && btn.isVisible) {
            mCameraViewImpl?.startPlay()
            true
        } else {
            false
        }
    }

    /**
     * Must be called before the other methods. It stores the implementation, device and window
     * flags, then sizes the state widgets through initView.
     */
    fun setCameraDevice(
        cameraViewImpl: CameraViewImpl,
        cameraDevice: TVCameraDevice?,
        isMain: Boolean,
        screenType: Int,
        cameraType: Int
    ) {
        mCameraViewImpl = cameraViewImpl
        mCameraDevice = cameraDevice
        isMainWindow = isMain
        mType = screenType
        mCameraType = cameraType
        initView()
    }

    /**
     * Gives the state icon and the spinner the same square size so they can swap places without
     * shifting the layout. The spinner starts hidden, and the device title is filled in only for
     * the main window.
     */
    private fun initView() {
        val lp = mContext.resources.getDimensionPixelSize(DimenRes.video_float_state_width)
        val state = rootView.findViewById<ImageView>(ViewIds.iv_state)
        val params = state.layoutParams as LinearLayout.LayoutParams
        params.width = lp
        params.height = lp
        params.bottomMargin =
            mContext.resources.getDimensionPixelSize(DimenRes.video_float_state_margin_bottom)
        state.layoutParams = params
        val pb = rootView.findViewById<ProgressBar>(ViewIds.pb_loading)
        val pbParams = pb.layoutParams as LinearLayout.LayoutParams
        pbParams.width = lp
        pbParams.height = lp
        params.bottomMargin =
            mContext.resources.getDimensionPixelSize(DimenRes.video_float_state_margin_bottom)
        pb.visibility = View.GONE
        pb.layoutParams = pbParams
        rootView.findViewById<LinearLayout>(ViewIds.ll_state).setBackgroundColor(ContextCompat.getColor(mContext,ColorRes.black))
        if (isMainWindow) {
            initDeviceNameAndSwitchFlagIcon()
        }
    }

    /**
     * Requires a non-null device. For a switch camera, a stored camera type of 0 picks the
     * panoramic flag and any other value picks the fixed flag. setBounds is needed because
     * setCompoundDrawables draws with the bounds already set on the drawable.
     */
    private fun initDeviceNameAndSwitchFlagIcon(){
        rootView.findViewById<TextView>(ViewIds.deviceTitle)?.text = mCameraDevice!!.name
        if(mCameraDevice?.isSwitchCamera == true) {
            val switchType = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did)
            val drawable: Drawable? = ContextCompat.getDrawable(mContext,
                if (switchType == 0)
                    DrawableRes.ic_flag_panoramic_camera
                else DrawableRes.ic_flag_fixed_camera)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            rootView.findViewById<TextView>(ViewIds.deviceTitle)?.setCompoundDrawables(null,null,drawable,null)
        }
    }

    /**
     * Code 12 goes to the off screen. Otherwise the screen is built on the UI thread. Example:
     * code 10 from source "detail" shows camera_max_client_exceed and from the list shows
     * camera_max_client_exceed_list. Code 1 always shows device_offline, and any other code shows
     * a generic failure text.
     */
    fun showErrorMessage(code: Int) {
        logd("$TAG show error: code $code")
        if (code == 12) {
            showOff()
        } else {
            mVideoFrame.post {
                rootView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE
                when (code) {
                    1 -> rootView.findViewById<TextView>(ViewIds.tv_info).text =
                        mContext.resources.getString(StringRes.device_offline)
                    10 -> setTextCheckDetail(
                        rootView.findViewById<TextView>(ViewIds.tv_info),
                        StringRes.camera_max_client_exceed,
                        StringRes.camera_max_client_exceed_list
                    )
                    else -> setTextCheckDetail(
                        rootView.findViewById<TextView>(ViewIds.tv_info),
                        StringRes.yicamera_info_failed,
                        StringRes.camera_item_retry
                    )
                }
                rootView.findViewById<LinearLayout>(ViewIds.ll_state).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(ViewIds.iv_state).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(ViewIds.iv_state)
                    .setImageResource(DrawableRes.camera_state_failed)
                mVideoFrame.visibility = View.GONE
                onFailedState()
                // In detail, a click on the monitor layout restarts playback only while the retry
                // button is visible. Elsewhere, a long press always restarts, and that handler is
                // replaced if the PIN screen later installs its own.
                if (mSourceFrom == "detail") {
                    val btn = rootView.findViewById<Button>(ViewIds.btn_retry)
                    btn?.visibility = View.VISIBLE
                    mMonitorLayout.requestFocus()
                    mMonitorLayout.setOnClickListener {
                        val button = rootView.findViewById<Button>(ViewIds.btn_retry)
                        if (button != null && button.isVisible) {
                            mCameraViewImpl?.startPlay()
                        }
                    }
                } else {
                    mMonitorLayout.requestFocus()
                    mMonitorLayout.setOnLongClickListener {
                        mCameraViewImpl?.startPlay()
                        return@setOnLongClickListener true
                    }
                }
            }
        }
    }

    /**
     * Uses a strict comparison, so a null source picks the list text (listId).
     */
    private fun setTextCheckDetail(
        tv: TextView,
        id: Int,
        listId: Int
    ) {
        logd("$TAG setTextCheckDetail: " + mSourceFrom)
        if ("detail" == mSourceFrom) {
            tv.text = mContext.resources.getString(id)
        } else {
            tv.text = mContext.resources.getString(listId)
        }
    }

    /**
     * Setting the flag first stops a pending showProgress callback from restarting the spinner.
     * The animation is cleared before the spinner is hidden because showProgress started it with
     * startAnimation.
     */
    private fun onFailedState() {
        mVideoLoadingNoNeedShow = true
        rootView.findViewById<ProgressBar>(ViewIds.pb_loading).clearAnimation()
        rootView.findViewById<LinearLayout>(ViewIds.ll_state).visibility = View.VISIBLE

        rootView.findViewById<ProgressBar>(ViewIds.pb_loading).visibility = View.GONE
        rootView.findViewById<ImageView>(ViewIds.iv_state).visibility = View.VISIBLE
        rootView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE
        logd("$TAG onFailedState")
    }

    /**
     * Everything runs in one posted block on the UI thread, so the lock icon and hint appear
     * together with the PIN view opened by showPinCodeInput.
     */
    fun showLock() {
        logd("$TAG showLock")
        mVideoFrame.post {
            rootView.findViewById<ImageView>(ViewIds.iv_state).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(ViewIds.iv_state)
                .setImageResource(DrawableRes.camera_state_lock)
            rootView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE
            rootView.findViewById<TextView>(ViewIds.tv_info)
                .setText(StringRes.hint_input_pincode)
            rootView.findViewById<ProgressBar>(ViewIds.pb_loading).clearAnimation()
            rootView.findViewById<ProgressBar>(ViewIds.pb_loading).visibility = View.GONE
            showPinCodeInput()
        }
    }

    /**
     * Muting and controller refresh happen only for the main window and run before the post. The
     * posted part needs a non-null device, because the model decides between the physically-closed
     * text and the sleep text.
     */
    fun showOff() {
        logd("$TAG showOff")
        isPowerOn = mCameraDevice != null && !mCameraDevice!!.isSwitchCameraOff(mCameraType)
        if (isMainWindow) {
            mCameraViewImpl?.setMute(true)
            mCameraViewImpl?.updateControllerView()
        }
        mVideoFrame.post {
            rootView.findViewById<ImageView>(ViewIds.iv_state)
                .setImageResource(DrawableRes.camera_state_off)
            if (CameraErrorCode.isCameraPhysicsClose(mCameraDevice!!.model)) {
                setTextCheckDetail(
                    rootView.findViewById(ViewIds.tv_info),
                    StringRes.camera_power_close,
                    StringRes.camera_power_close_list
                )
            } else {
                setTextCheckDetail(
                    rootView.findViewById(ViewIds.tv_info),
                    StringRes.camera_power_sleep,
                    StringRes.camera_power_sleep_list
                )
            }
            onFailedState()
        }
    }

    /**
     * For switch cameras, updates are ignored once the video is ready or failed. The text updates
     * at once with the percent capped at 100, for example 120 shows 100%. The spinner waits 300 ms
     * and then checks again. It starts only for percent 0 or when it is still hidden, so a stream
     * of updates (40, 60, 80) changes only the text and never restarts the animation.
     */
    fun showProgress(percent: Int) {
        logd("$TAG showProgress:${percent} mVideoLoadingNoNeedShow:$mVideoLoadingNoNeedShow")
        if (mVideoLoadingNoNeedShow && isSwitchCamera()) return

        val realProgress = Integer.min(100, percent)
        rootView.findViewById<ImageView>(ViewIds.iv_state).visibility = View.GONE
        rootView.findViewById<Button>(ViewIds.btn_retry)?.visibility = View.GONE
        rootView.findViewById<TextView>(ViewIds.tv_info).text = "${mContext.getText(StringRes.camera_loading)}${realProgress}%"
        rootView.findViewById<TextView>(ViewIds.tv_info).postDelayed({
            if(!mVideoLoadingNoNeedShow && (percent == 0 || rootView.findViewById<ProgressBar>(ViewIds.pb_loading).visibility == View.GONE)) {
                rootView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE
                rootView.findViewById<ProgressBar>(ViewIds.pb_loading)
                    .startAnimation(
                        AnimationUtils.loadAnimation(
                            mContext,
                            AnimRes.camera_rotate_loading
                        )
                    )
                rootView.findViewById<ProgressBar>(ViewIds.pb_loading).visibility = View.VISIBLE
            }
        },300)
    }

    /**
     * Acts only while the PIN view is visible. The edit text is made focusable and focused before
     * the input method manager is asked to show the keyboard for it.
     */
    private fun showSoftInputOnFullScreen() {
        if (mPinCodeView != null && mPinCodeView!!.visibility == View.VISIBLE) {
            //editText显示输入法
            if (mPinCodeText != null) {
                mPinCodeText!!.isFocusable = true
                mPinCodeText!!.requestFocus()
                mPinCodeText!!.visibility = View.VISIBLE
                val inputManager: InputMethodManager =
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(mPinCodeText, 0)
            }
        }
    }

    /**
     * Replaces only the text and leaves the visibility of the info view unchanged.
     */
    fun updateInfo(resId: Int) {
        rootView.findViewById<TextView>(ViewIds.tv_info).text = mContext.getString(resId)
    }

    /**
     * Clears the rendered video and re-arms the spinner so the next load can show progress again.
     */
    fun destroyViewView() {
        mVideoFrame.removeAllViews()
        mVideoLoadingNoNeedShow = false
    }

    fun setSource(source: String?) {
        mSourceFrom = source
    }

    /**
     * Shows the given string in the info text and hides the PIN edit text. It needs mPinCodeText,
     * so it is valid only after showPinCodeInput has inflated the PIN view.
     */
    fun setHintTextSize(hint: String?) {
        rootView.findViewById<TextView>(ViewIds.tv_info).let {
            it.text = hint
            rootView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE
        }
        mPinCodeText!!.visibility = View.GONE
    }

    /**
     * The argument is stored unchanged in the no-need flag, so passing true suppresses the delayed
     * spinner.
     */
    fun updateVideoLoadingNoNeedShow(isNeedShow: Boolean) {
        mVideoLoadingNoNeedShow = isNeedShow
    }

    /**
     * Returns false when no device is set.
     */
    private fun isSwitchCamera() = mCameraDevice != null && mCameraDevice!!.isSwitchCamera

    /**
     * A switch camera whose stored type is -2 gets 240 dp side padding. Every other case resets
     * the padding to zero so an earlier padding does not stay. On screen type 1, the
     * picture-in-picture guide opens once if it was never shown, the switch is off, voice control
     * supports it and the current server is mainland China. Every overlay part is then hidden.
     */
    fun showPlaying() {
        logd("$TAG showPlaying ")
        mVideoFrame.visibility = View.VISIBLE
        if(mCameraDevice?.isSwitchCamera == true){
            if (PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did) == -2) {
                mVideoFrame.setPadding(DisplayUtils.dip2px(240f), 0, DisplayUtils.dip2px(240f), 0)
            } else {
                mVideoFrame.setPadding(0, 0, 0, 0)
            }
        }else{
            mVideoFrame.setPadding(0, 0, 0, 0)
        }
        if (mType == 1) {
            val pipShown = PipGuideWindowManager.hasShownOpenPipGuide(mContext)
            val needShow: Boolean =
                (!pipShown && !CameraPipWindowManager.getInstance().isCameraPipSwitchOpen
                        && CommonUtils.isVoiceControlSupportPip(mContext)
                        && ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer()))
            if (needShow) {
                PipGuideWindowManager.getInstance()
                    .showOpenPicInPicGuide(mContext.applicationContext)
            }
        }
        rootView.findViewById<ProgressBar>(ViewIds.pb_loading).clearAnimation()
        rootView.findViewById<LinearLayout>(ViewIds.ll_state).visibility = View.GONE
        rootView.findViewById<ImageView>(ViewIds.iv_state).visibility = View.GONE
        rootView.findViewById<ProgressBar>(ViewIds.pb_loading).visibility = View.GONE
        rootView.findViewById<TextView>(ViewIds.tv_info).visibility = View.GONE

        mPinCodeView?.visibility = View.GONE
        rootView.findViewById<Button>(ViewIds.btn_retry)?.visibility = View.GONE
        mMonitorLayout.nextFocusDownId = 0
    }

    /**
     * Marks loading as not needed and returns if the PIN view is already showing. An existing
     * pincodeView is reused as found. The stub is inflated on the first call, and only then are
     * the edit text, back-key handler and retry logic wired. The view ends visible but unfocusable
     * until a long press enables entry.
     */
    fun showPinCodeInput() {
        logd("$TAG showPinCodeInput ")
        mVideoLoadingNoNeedShow = true
        if (mPinCodeView != null && mPinCodeView!!.visibility == View.VISIBLE) {
            return
        }
        // The also block stores the lookup result in mPinCodeView as a side effect of the null
        // check.
        if (mMonitorLayout.findViewById<View?>(ViewIds.pincodeView).also {
                mPinCodeView = it
            } == null) {
            val pinCodeStub: ViewStub? = mMonitorLayout.findViewById(ViewIds.pincodeStub)
            val view = pinCodeStub!!.inflate()
            view.isFocusable = false
            this.mPinCodeView = view
            val editText: CameraEditText = view.findViewById(ViewIds.pincodeText)
            // Back key undoes a long press: the edit text hides and loses focus, focus returns to
            // the monitor layout, the keyboard closes and the state icon that the long press hid
            // comes back.
            editText.setBackKeyListener {
                mPinCodeText!!.clearFocus()
                mPinCodeText!!.visibility = View.GONE
                mPinCodeText!!.isFocusable = false
                mPinCodeView!!.isFocusable = false
                mMonitorLayout.requestFocus()
                val inputManager: InputMethodManager =
                    mPinCodeText!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(mPinCodeText!!.windowToken, 0)
                rootView.findViewById<ImageView>(ViewIds.iv_state).visibility = View.VISIBLE
            }
            editText.isFocusable = false
            mPinCodeText = editText
            // Retry state is read on a worker thread. A time left of 0 means the window expired,
            // so retries are reset, the full BANED_TIME is assumed and 5 retries are granted.
            // Example: 90000 ms gives 90 s and 1 min, so the minutes hint shows 1. 30000 ms gives
            // the seconds hint with 30, and 500 ms gives 0 s, shown as 1. Minutes are capped at
            // BANED_TIME_MIN - 1.
            ThreadPool.execute {
                var timeLeft = CameraPinCodeHelper.getTimeLeftToRefreshRetryTimes(mCameraDevice)
                val leftRetryTimes: Int
                if (timeLeft == 0L) {
                    CameraPinCodeHelper.resetRetryTimes(mCameraDevice)
                    timeLeft = CameraPinCodeHelper.BANED_TIME
                    leftRetryTimes = 5
                } else {
                    leftRetryTimes = CameraPinCodeHelper.getLeftRetryTimes(mCameraDevice)
                }
                val seconds = timeLeft / 1000
                var mins = seconds / 60
                val hint =
                    if (mins != 0L) {
                        mins = if (mins >= CameraPinCodeHelper.BANED_TIME_MIN)
                            (CameraPinCodeHelper.BANED_TIME_MIN - 1).toLong()
                        else
                            mins
                        mContext.resources.getString(
                            StringRes.no_retry_times_mins,
                            mins
                        )
                    } else {
                        val leftSeconds = seconds.toInt()
                        mContext.resources.getString(
                            StringRes.no_retry_times_seconds,
                            if (leftSeconds == 0) 1 else leftSeconds
                        )
                    }
                // Back on the UI thread: with no retries left, the hint replaces the field, entry
                // is disabled and the long press is removed. Otherwise the editor action and the
                // long press are wired.
                mMonitorLayout.post {
                    if (leftRetryTimes == 0) {
                        setHintTextSize(hint)
                        mPinCodeText!!.isEnabled = false
                        mMonitorLayout.setOnLongClickListener(null)
                    } else {
                        rootView.findViewById<TextView>(ViewIds.tv_info).visibility = View.VISIBLE
                        mMonitorLayout.requestFocus()
                        // On IME done, the attempt is recorded, a non-empty PIN is stored for the
                        // device and then sent for checking. Returning false leaves the default
                        // editor handling in place.
                        mPinCodeText!!.setOnEditorActionListener { v, actionId, _ ->
                            if (mPinCodeText != null && actionId == EditorInfo.IME_ACTION_DONE) {
                                if (mCameraDevice != null) {
                                    val did = mCameraDevice!!.did
                                    StatHelper.recordCameraPwdInputEvent(did, mCameraDevice!!.model)
                                }
                                pinCode = mPinCodeText!!.text.toString()
                                if (!TextUtils.isEmpty(pinCode)) {
                                    PinCodeManager.getInstance()
                                        .storePincode(mCameraDevice!!.did, pinCode)
                                }
                                // Each submitted attempt raises mInputPwdCount before it is sent; the
                                // failure callback uses it so that only failures of attempts made here
                                // use up a retry.
                                mInputPwdCount++
                                mCameraDevice!!.checkPinCode(pinCode, PinCodeErrorListenerImpl(this))
                                mPinCodeText!!.clearFocus()
                                // The remaining retries are read after the check is sent. More
                                // than zero resets the field and hides the keyboard for the next
                                // attempt. Zero shrinks, disables and then hides the field and
                                // shows the exhausted hint.
                                ThreadPool.execute {
                                    val retryTimes =
                                        CameraPinCodeHelper.getLeftRetryTimes(mCameraDevice)
                                    mMonitorLayout.post {
                                        if (retryTimes > 0) {
                                            mPinCodeView!!.visibility = View.GONE
                                            mPinCodeText!!.isEnabled = true
                                            mPinCodeText!!.text = null
                                            mPinCodeText!!.visibility = View.VISIBLE
                                            val inputManager: InputMethodManager =
                                                v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                            inputManager.hideSoftInputFromWindow(
                                                mPinCodeText!!.windowToken,
                                                0
                                            )
                                        } else {
                                            mPinCodeText!!.visibility = View.VISIBLE
                                            mPinCodeText!!.text = null
                                            mPinCodeText!!.textSize =
                                                mPinCodeText!!.textSize / 2
                                            mPinCodeText!!.isEnabled = false
                                            mPinCodeText!!.isFocusable = false
                                            mPinCodeView!!.isFocusable = false
                                            rootView.findViewById<TextView>(ViewIds.tv_info)
                                                .setHint(StringRes.retry_times_exhaust_desc)
                                            rootView.findViewById<TextView>(ViewIds.tv_info).visibility =
                                                View.VISIBLE
                                            mPinCodeText!!.visibility = View.GONE
                                        }
                                        mMonitorLayout.requestFocus()
                                    }
                                }
                            }
                            false
                        }
                        // This replaces any long-press handler set by showErrorMessage. Each press
                        // re-reads the remaining retries on the worker thread: zero locks the
                        // field with the ban hint, otherwise the field is enabled and the keyboard
                        // is shown. Returning false reports the long press as not consumed.
                        mMonitorLayout.setOnLongClickListener {
                            ThreadPool.execute {
                                val left = CameraPinCodeHelper.getLeftRetryTimes(mCameraDevice)
                                mMonitorLayout.post {
                                    rootView.findViewById<ImageView>(ViewIds.iv_state).visibility =
                                        View.INVISIBLE
                                    if (left == 0) {
                                        setHintTextSize(hint)
                                        mPinCodeText!!.visibility = View.VISIBLE
                                        mPinCodeText!!.isEnabled = false
                                        mMonitorLayout.setOnLongClickListener(null)
                                        mPinCodeText!!.isFocusable = false
                                        mPinCodeView!!.isFocusable = false
                                    } else {
                                        mPinCodeText!!.visibility = View.VISIBLE
                                        mPinCodeText!!.isFocusable = true
                                        mPinCodeView!!.isFocusable = true
                                        mPinCodeText!!.isEnabled = true
                                        mPinCodeView!!.visibility = View.VISIBLE
                                        showSoftInputOnFullScreen()
                                    }
                                }
                            }
                            return@setOnLongClickListener false
                        }
                    }
                }
            }
        }
        mPinCodeView!!.visibility = View.VISIBLE
        mPinCodeText!!.isFocusable = false
        mPinCodeView!!.isFocusable = false
    }

    /**
     * Holds the holder only weakly, so a pending PIN check does not keep it reachable; each
     * callback returns early once the holder is gone.
     */
    class PinCodeErrorListenerImpl(cameraHolder: CameraHolder?) :
        Callback<Void> {
        private val mWR: WeakReference<CameraHolder> =
            WeakReference<CameraHolder>(cameraHolder)

        /**
         * The stored PIN for the device is always removed first, which needs a non-null device.
         * Failures with no counted attempt outstanding are then ignored, and the count never goes
         * below 0.
         */
        override fun onFailure(errorCode: Int, message: String) {
            val cameraHolder = mWR.get() ?: return
            PinCodeManager.getInstance().removePincodeByDid(cameraHolder.mCameraDevice!!.did)
            val pwdCount = cameraHolder.mInputPwdCount
            if (pwdCount <= 0) {
                return
            }
            cameraHolder.mInputPwdCount = cameraHolder.mInputPwdCount - 1
            if (cameraHolder.mInputPwdCount < 0) {
                cameraHolder.mInputPwdCount = 0
            }
            // times is the retries left after this failure. Example: 3 stored gives a toast for 2
            // and then one decrement. 1 stored gives 0, so the count is decremented, the ban hint
            // is built from the remaining time (or BANED_TIME when that is 0) with minutes capped
            // as in showPinCodeInput, and the field is locked.
            ThreadPool.execute {
                val times: Int =
                    CameraPinCodeHelper.getLeftRetryTimes(cameraHolder.mCameraDevice) - 1
                if (times == 0) {
                    CameraPinCodeHelper.decrementRetryTimes(cameraHolder.mCameraDevice)
                    var leftTimes: Long =
                        CameraPinCodeHelper.getTimeLeftToRefreshRetryTimes(cameraHolder.mCameraDevice)
                    leftTimes = if (leftTimes == 0L) CameraPinCodeHelper.BANED_TIME else leftTimes
                    leftTimes /= 1000
                    val mins = leftTimes / 60
                    val hint: String =
                        if (mins != 0L) {
                            val mins = if (mins >= CameraPinCodeHelper.BANED_TIME_MIN)
                                (CameraPinCodeHelper.BANED_TIME_MIN - 1).toLong()
                            else
                                mins
                            cameraHolder.mContext.resources.getString(
                                StringRes.no_retry_times_mins,
                                mins
                            )
                        } else {
                            cameraHolder.mContext.resources.getString(
                                StringRes.no_retry_times_seconds,
                                leftTimes.toInt()
                            )
                        }
                    // Needs the inflated PIN view; the toast and field changes are posted to its
                    // UI thread.
                    cameraHolder.mPinCodeView!!.post {
                        ToastUtil.show(hint)
                        if (null != cameraHolder.mPinCodeText) cameraHolder.mPinCodeText!!.text = null
                        cameraHolder.setHintTextSize(hint)
                        cameraHolder.mPinCodeView!!.visibility = View.VISIBLE
                        cameraHolder.mPinCodeText!!.isEnabled = false
                    }
                } else {
                    // The toast text uses times computed before the decrement, and the decrement
                    // itself runs on this worker thread after the post is queued.
                    cameraHolder.mPinCodeView!!.post {
                        ToastUtil.show(
                            cameraHolder.mContext.resources.getString(
                                StringRes.available_retry_times,
                                times
                            )
                        )
                        cameraHolder.mPinCodeView!!.visibility = View.VISIBLE
                        cameraHolder.showSoftInputOnFullScreen()
                    }
                    CameraPinCodeHelper.decrementRetryTimes(cameraHolder.mCameraDevice)
                }
            }
        }

        /**
         * A correct PIN resets the attempt count, hides and disables the PIN entry, removes its
         * key and long-press handlers and restarts playback through startPlay.
         */
        override fun onSuccess(result: Void?) {
            logd("pin onPrepare")
            val cameraHolder = mWR.get() ?: return
            cameraHolder.mInputPwdCount = 0
            cameraHolder.mPinCodeView?.visibility = View.GONE
            cameraHolder.mPinCodeText?.isEnabled = false
            cameraHolder.mPinCodeText?.isFocusable = false
            cameraHolder.mPinCodeText?.setOnKeyListener(null)
            cameraHolder.mMonitorLayout.setOnLongClickListener(null)
            cameraHolder.mCameraViewImpl?.startPlay()
        }
    }
}
