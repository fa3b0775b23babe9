/*
 * Plays one camera's live stream in a remote-driven fragment hosted by YiCamerasPlayerActivity,
 * which supplies the device and forwards key events while the fragment is resumed. onCreate
 * resolves the device from the did argument. onCreateView and onViewCreated then pick a matching
 * single or multi layout and CameraView implementation, and startPlay begins streaming at the
 * stored quality. The CameraView listener drives the UI back through showProgress, onVideoShow,
 * showErrorMessage and updateControllerView, which share mVideoLoadingNoNeedShow to stop showing
 * loading progress after the first frame or a failure. ENTER acts on whichever control has focus,
 * the arrow keys pan the camera in direction mode, MENU toggles a quality side menu, and doorbell
 * or event sessions run a countdown on mMainHandler that finishes the activity.
 */
package com.xiaomi.cameragroup.player

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.av.AvLog
import res.R

import com.xiaomi.cameragroup.player.TVCameraDevice.VideoQuality
import com.xiaomi.smarthome.camera.CameraPipWindowManager
import com.xiaomi.smarthome.camera.XmActionCallback
import com.xiaomi.smarthome.camera.adapter.DualViewTypeAdapter
import com.xiaomi.smarthome.camera.adapter.VoiceChangeAdapter
import com.xiaomi.smarthome.camera.ctrl.core.CameraErrorCode
import com.xiaomi.smarthome.camera.ctrl.core.CtrlCameraDevice
import com.xiaomi.smarthome.camera.ctrl.core.ICameraViewController
import com.xiaomi.smarthome.camera.ctrl.core.loga
import com.xiaomi.smarthome.camera.logd
import com.xiaomi.smarthome.camera.panel.config.PanelDeviceModelManager
import com.xiaomi.smarthome.camera.panel.config.PanelSharePrefsManager
import com.xiaomi.smarthome.camera.panel.core.PanelCameraDevice
import com.xiaomi.smarthome.camera.service.CameraPipOpenResultReceiver
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil
import com.xiaomi.smarthome.camera.utils.isVisible
import com.xiaomi.smarthome.camera.view.BottomArrowListPopup
import com.xiaomi.smarthome.camera.view.DualViewTypeListPopup
import com.xiaomi.smarthome.core.SmartHomeClient
import com.xiaomi.smarthome.frame.server_compact.ServerConstants
import com.xiaomi.smarthome.tv.core.helper.StatHelper
import com.xiaomi.smarthome.tv.core.utils.SPUtil
import com.syvolin.camera.widget.SideMenu

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements the activity's key proxy, which onResume attaches and onPause detaches, and the side
 * menu callback used for quality choices.
 */
class CameraPlayFragment : Fragment(), YiCamerasPlayerActivity.ProxyKeyEventListener, SideMenu.OnMenuItemClickListener {
    companion object {
        private const val TAG = "CameraPlayFragment"
        private const val KEY_DEVICE = "device"
        private const val KEY_IS_EVENT = "isEvent"

        /**
         * What code of the single main handler message that drives the doorbell countdown;
         * showCloseDoorTips reschedules it and onPause removes it.
         */
        private const val MSG_FINISH_DOOR_TIME = 9
        /**
         * Delay from the first frame to the first countdown tip in doorbell or event sessions:
         * 35,000 ms.
         */
        private const val DOORBELL_EVENT_RANGE_TIME = 35 * 1000L

        /**
         * Marked volatile so writes are visible across threads; onStop and onDestroy clear it,
         * while startPlay writes the activity's own sCurrentPlayDid instead.
         */
        @Volatile
        var sCurrentPlayDid: String? = null

        @JvmStatic
        fun newInstance(device: TVCameraDevice, isEvent: Boolean): CameraPlayFragment {
            return CameraPlayFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_DEVICE, device.did)
                    putBoolean(KEY_IS_EVENT, isEvent)
                }
            }
        }
    }

    /**
     * Did from the arguments; it keys the device lookup in onCreate and the side menu.
     */
    private var mDid: String? = null
    private var mStartTime: Long = 0

    private var mIsEvent = false
    /**
     * True while the arrow keys pan the camera; only updateDirectionState changes it, and
     * onKeyDown checks it for BACK and for arrow handling.
     */
    private var mIsInDirectionState = false

    /**
     * Position last picked in the dual view popup; it is passed back into the adapter, so the
     * popup reopens on that entry.
     */
    private var mViewTypeSelectedIndex = 0
    /**
     * Index into both mVoiceChangeIcons and mVoiceChangeTexts, and the value passed to
     * setVoiceType, so popup positions must line up with those three entries.
     */
    private var voiceSelectIndex = 0

    private var mCameraDevice: TVCameraDevice? = null
    /**
     * Late-initialized in onViewCreated; onDestroy checks isInitialized because onCreate can
     * finish the activity before any view is built.
     */
    private lateinit var mCameraView: CameraView

    /**
     * Player taken from mCameraView in onViewCreated; onKeyDown and setVideoQuality dereference it
     * with !!, so they rely on onViewCreated having run.
     */
    private var mCameraPlayer: ICameraViewController? = null

    /**
     * Quality menu built in onCreate; onKeyUp toggles it and onStop dismisses it.
     */
    private var mSideMenu: SideMenu? = null

    private lateinit var mContext: Context
    /**
     * Seconds left in the doorbell countdown; showCloseDoorTips displays and decrements it, and
     * finishes the activity once it reaches zero.
     */
    private var mLastTime = 9

    private var mMonitorLayout: ViewGroup? = null
    /**
     * Gate for showProgress. It is set once the first frame arrives or loading fails, so later
     * progress callbacks cannot overwrite that state, and it is cleared by the retry button and in
     * onPause.
     */
    private var mVideoLoadingNoNeedShow = false

    /**
     * Last voice change popup, kept so that BACK can dismiss it.
     */
    private var mVoiceChangePopup: BottomArrowListPopup? = null

    /**
     * Set to "detail" by startPlay; setTextCheckDetail and the retry button in showErrorMessage
     * both branch on that value.
     */
    private var mSourceFrom: String? = null

    /**
     * Main looper handler shared by the countdown messages, the delayed loading hide in
     * onVideoShow and the timer runnable; onPause clears the countdown and the timer.
     */
    private val mMainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_FINISH_DOOR_TIME -> showCloseDoorTips()
            }
        }
    }
    /**
     * Parallel to mVoiceChangeTexts and indexed by voiceSelectIndex.
     */
    private val mVoiceChangeIcons: Array<Int> = arrayOf(
        R.drawable.doorbell_detail_voice_change,
        R.drawable.selector_icon_voice_change_joker,
        R.drawable.selector_icon_voice_change_uncle)
    private val mVoiceChangeTexts: Array<Int> = arrayOf(
        R.string.voice_change,
        R.string.voice_change_joker,
        R.string.voice_change_uncle)

    /**
     * Returns true when the app may draw overlays. Otherwise it opens the overlay permission
     * screen through the activity with request code 100 and returns false, so the caller skips
     * opening the floating window and the user must press again after granting.
     */
    private fun checkPipPermission(): Boolean {
        if (!Settings.canDrawOverlays(context)) {
            try {
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                (activity)?.startActivityForResult(intent, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
        return true
    }

    /**
     * Maps the stored quality number to VideoQuality: 1 MAX, 2 HIGH, 3 NORMAL, 4 LOW. Both 0, the
     * default when nothing is stored, and any other value give AUTO.
     */
    private fun getCameraQuality(quality: Int): VideoQuality {
        return when (quality) {
            1 -> VideoQuality.MAX
            2 -> VideoQuality.HIGH
            3 -> VideoQuality.NORMAL
            4 -> VideoQuality.LOW
            else -> VideoQuality.AUTO
        }
    }

    /**
     * Shared tail of every failure path. It stops the spinner and shows the state icon and info
     * text, and it sets mVideoLoadingNoNeedShow so later progress callbacks leave this state on
     * screen.
     */
    private fun onFailedState() {
        logd("CameraPlayFragment onFailedState")
        mVideoLoadingNoNeedShow = true
        requireView().findViewById<ProgressBar>(R.id.pb_loading_mul).clearAnimation()
        requireView().findViewById<LinearLayout>(R.id.ll_state_mul).setVisibility(View.VISIBLE)
        requireView().findViewById<ProgressBar>(R.id.pb_loading_mul).setVisibility(View.GONE)
        requireView().findViewById<ImageView>(R.id.iv_state_mul).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.tv_info_mul).setVisibility(View.VISIBLE)
    }

    /**
     * Runs on the first frame. Regular live view reveals the controller bar, the all-cameras entry
     * when the activity allows it, and, for single cameras, the direction button when the model
     * manager reports cradle head support. The float window button then reflects the current PIP
     * state, and focus falls on direction unless PIP is open. Doorbell and event sessions get no
     * controller and instead start the countdown after DOORBELL_EVENT_RANGE_TIME.
     */
    private fun onVideoShow() {
        mVideoLoadingNoNeedShow = true
        logd("CameraPlayFragment onVideoShow, ${mCameraDevice!!.isDoorRing}, $mIsEvent, ${(mCameraDevice as? PanelCameraDevice)?.isSwitchCamera}")
        if (!(mCameraDevice!!.isDoorRing || mIsEvent)) {
            if (mCameraDevice is PanelCameraDevice && (mCameraDevice as PanelCameraDevice).isSwitchCamera) {
                requireView().findViewById<LinearLayout>(R.id.layout_all_camera).setVisibility(if (((activity as YiCamerasPlayerActivity).showAllCamera())) View.VISIBLE else View.GONE)
                requireView().findViewById<LinearLayout>(R.id.layout_controller).setVisibility(View.VISIBLE)
                loga("CameraPlayFragment onVideoShow: $mCameraDevice, $mCameraView, $mCameraPlayer")
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_all_camera).setVisibility(if (((activity as YiCamerasPlayerActivity).showAllCamera())) View.VISIBLE else View.GONE)
                requireView().findViewById<LinearLayout>(R.id.layout_controller).setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.layout_direction).setVisibility(if (PanelDeviceModelManager.getInstance().isSupportControlCradleHead(mCameraDevice!!.model)) View.VISIBLE else View.GONE)
            }
            // Passing true for focus makes it focus a float window control first; the next lines
            // then move focus to direction when PIP is off.
            updateFloatWindow(CameraPipWindowManager.getInstance().isCameraPipSwitchOpen, true)
            if (!CameraPipWindowManager.getInstance().isCameraPipSwitchOpen)  {
                requireView().findViewById<LinearLayout>(R.id.layout_direction).requestFocus()
            }
            updateControllerView()
        } else {
            // The first tip fires 35 s after the first frame; showCloseDoorTips then reschedules
            // itself every second.
            mMainHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_TIME, DOORBELL_EVENT_RANGE_TIME)
        }
        // Multi layout only: hides the loading UI half a second after the first frame.
        if (mCameraDevice is PanelCameraDevice && (mCameraDevice as PanelCameraDevice).isSwitchCamera) {
            mMainHandler.postDelayed({
                requireView().findViewById<ProgressBar>(R.id.pb_loading_mul).clearAnimation()
                requireView().findViewById<ProgressBar>(R.id.pb_loading_mul).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_info_mul).setVisibility(View.GONE)
                requireView().findViewById<ImageView>(R.id.iv_state_mul).setVisibility(View.GONE)
            }, 500)
        }
    }

    /**
     * Maps the dual view popup position to the stored camera type: 0 to -2, 1 to 1, 2 to 0. It
     * persists the type before updateControllerView reads it back. It then casts mCameraView to
     * MultiCameraViewImpl, which holds for devices given the multi layout, the same devices for
     * which updateControllerView shows the dual view button.
     */
    private fun onViewTypeSelected(index: Int) {
        AvLog.info(TAG, "onViewTypeSelected: $index")
        // Read before the switch so that any other position falls back to the stored type.
        val cameraType = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did)
        val curCameraType = when (index) {
            0 -> {
                PanelSharePrefsManager.setCurrentCameraType(mCameraDevice?.did, -2)
                updateControllerView()
                -2
            }
            1 -> {
                PanelSharePrefsManager.setCurrentCameraType(mCameraDevice?.did, 1)
                updateControllerView()
                1
            }
            2 -> {
                PanelSharePrefsManager.setCurrentCameraType(mCameraDevice?.did, 0)
                updateControllerView()
                0
            }
            else -> cameraType
        }
        (mCameraView as MultiCameraViewImpl).showSelectedCamera(curCameraType)
    }

    /**
     * Pushes voiceSelectIndex to the button icon, the label and the player; it relies on the index
     * being 0 to 2, the size of both arrays.
     */
    private fun onVoiceSelected() {
        requireView().findViewById<ImageView>(R.id.iv_voice_change).setImageResource(mVoiceChangeIcons[voiceSelectIndex])
        requireView().findViewById<TextView>(R.id.tv_voice_change).setText(resources.getText(mVoiceChangeTexts[voiceSelectIndex]))
        mCameraPlayer?.setVoiceType(voiceSelectIndex)
    }

    /**
     * Opens the dual view chooser anchored on its button. A click closes it, stores the position
     * for the next opening and applies it through onViewTypeSelected; negative positions are
     * ignored.
     */
    private fun popupWindow() {
        AvLog.info(TAG, "popupWindow $mCameraDevice")
        val popWnd = DualViewTypeListPopup(mContext, requireView().findViewById<LinearLayout>(R.id.layout_dual_view))
        val listener = AdapterView.OnItemClickListener { _, _, position, _ ->
            popWnd.dismiss()
            if (position >= 0) {
                mViewTypeSelectedIndex = position
                onViewTypeSelected(position)
            }
        }
        val adapter = DualViewTypeAdapter(mContext, listener, mViewTypeSelectedIndex)
        popWnd.show(adapter)
    }

    /**
     * Refreshes the call timer and reposts itself every 500 ms until onPause removes it from the
     * handler.
     */
    private val mTimerRunnable: Runnable = object : Runnable {
        override fun run() {
            setChronometerText()
            mMainHandler.postDelayed(this, 500)
        }
    }

    /**
     * Wraps the milliseconds elapsed since mStartTime in a Date and formats it as minutes and
     * seconds for the call-end label.
     */
    private fun setChronometerText() {
        val data = Date(System.currentTimeMillis() - mStartTime)
        val format = SimpleDateFormat("mm:ss")
        requireView().findViewById<TextView>(R.id.tv_call_end).setText(format.format(data))
    }

    /**
     * Picks the detail wording when playback was started by startPlay, which sets the source to
     * "detail", and the list wording otherwise.
     */
    private fun setTextCheckDetail(tv: TextView, id: Int, listId: Int) {
        tv.setText(if (mSourceFrom == "detail") mContext.resources.getString(id) else mContext.resources.getString(listId))
    }

    /**
     * Each call shows mLastTime in the tip, decrements it and schedules itself one second later.
     * Starting from 9, the tips count 9 down to 1 at one per second; the next call finds 0 and
     * finishes the activity, about 44 s after the first frame. The wording depends on whether the
     * device is a door ring.
     */
    private fun showCloseDoorTips() {
        if (mLastTime > 0) {
            val format = resources.getString(if (mCameraDevice != null && mCameraDevice!!.isDoorRing) {
                R.string.doorbell_time_over_tip
            } else {
                R.string.doorbell_time_over_tip_for_power_device
            })
            val sb = String.format(format, mLastTime)
            val ssb = SpannableStringBuilder(sb)
            val colorSpan = ForegroundColorSpan(resources.getColor(R.color.color_red_tips))
            val start = if (mCameraDevice != null && mCameraDevice!!.isDoorRing) 8 else 4
            // Colors two characters starting at offset 8 for the door ring wording or 4 for the
            // other. The offsets are tied to the formatted resource text, and setSpan throws if
            // start + 2 passes the text's end.
            ssb.setSpan(colorSpan, start, start + 2, Spannable.SPAN_MARK_MARK)
            // The multi layout has its own tip views, so the target follows the same switch camera
            // test that chose the layout.
            if (mCameraDevice is PanelCameraDevice && (mCameraDevice as PanelCameraDevice).isSwitchCamera) {
                requireView().findViewById<LinearLayout>(R.id.layout_tips_mul).setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.layout_tips_mul).bringToFront()
                requireView().findViewById<TextView>(R.id.tv_tips_mul).setText(ssb)
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_tips).setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.layout_tips).bringToFront()
                requireView().findViewById<TextView>(R.id.tv_tips).setText(ssb)
            }
            mLastTime--
            mMainHandler.removeMessages(MSG_FINISH_DOOR_TIME)
            mMainHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_TIME, 1000)
        } else {
            activity?.finish()
        }
    }

    /**
     * Returns early unless the fragment is resumed, so errors that arrive while it is paused or
     * stopped leave the views unchanged. Code 12 goes to the off state in showOff. Code 1 selects
     * the device_offline text, code 10 the camera_max_client_exceed texts, and anything else the
     * failure or retry texts. Every non-12 path ends in onFailedState.
     */
    private fun showErrorMessage(code: Int) {
        logd("CameraPlayFragment activity isResumed: $isResumed")
        if (!isResumed) {
            return
        }
        logd("CameraPlayFragment show error: code $code")
        when (code) {
            12 -> {
                showOff()
                return
            }
            else -> {}
        }
        requireView().findViewById<TextView>(R.id.tv_info_mul).setVisibility(View.VISIBLE)
        when (code) {
            1 -> requireView().findViewById<TextView>(R.id.tv_info_mul).setText(mContext.resources.getString(R.string.device_offline))
            10 -> setTextCheckDetail(requireView().findViewById<TextView>(R.id.tv_info_mul), R.string.camera_max_client_exceed, R.string.camera_max_client_exceed_list)
            else -> setTextCheckDetail(requireView().findViewById<TextView>(R.id.tv_info_mul), R.string.yicamera_info_failed, R.string.camera_item_retry)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_state_mul).setVisibility(View.VISIBLE)
        requireView().findViewById<ImageView>(R.id.iv_state_mul).setVisibility(View.VISIBLE)
        requireView().findViewById<ImageView>(R.id.iv_state_mul).setImageResource(R.drawable.camera_state_failed)
        onFailedState()
        AvLog.debug(TAG, "set btn_retry_mul: $mSourceFrom -> $isAdded -> ${requireView().findViewById<Button>(R.id.btn_retry_mul).getVisibility()}")
        // Retry is offered only for playback started by startPlay. Clicking hides the button,
        // clears the gate so showProgress works again, shows a starting value of 1% and calls
        // startPlay again.
        if (mSourceFrom == "detail" && this.isAdded) {
            requireView().findViewById<Button>(R.id.btn_retry_mul)?.setVisibility(View.VISIBLE)
            requireView().findViewById<Button>(R.id.btn_retry_mul)?.requestFocus()
            requireView().findViewById<Button>(R.id.btn_retry_mul)?.setOnClickListener {
                AvLog.debug(TAG, "btn_retry click")
                it.setVisibility(View.GONE)
                mVideoLoadingNoNeedShow = false
                showProgress(1, 1)
                startPlay()
            }
        }
    }

    /**
     * Off state for error code 12: the off icon plus the close or sleep text, chosen by
     * CameraErrorCode.isCameraPhysicsClose for the model, then the common failure layout.
     */
    private fun showOff() {
        logd("CameraPlayFragment showOff")
        requireView().findViewById<ImageView>(R.id.iv_state_mul).setImageResource(R.drawable.camera_state_off)
        if (CameraErrorCode.isCameraPhysicsClose(mCameraDevice!!.model)) {
            setTextCheckDetail(requireView().findViewById<TextView>(R.id.tv_info_mul), R.string.camera_power_close, R.string.camera_power_close_list)
        } else {
            setTextCheckDetail(requireView().findViewById<TextView>(R.id.tv_info_mul), R.string.camera_power_sleep, R.string.camera_power_sleep_list)
        }
        onFailedState()
    }

    /**
     * Shows loading as min(total, 100) percent, and progress is only logged. For example, a total
     * of 42 shows the loading text followed by 42%, and 250 shows 100%. For values above zero, the
     * label and rotating progress bar appear 300 ms later, while zero or negative totals only
     * update the text. Nothing happens once mVideoLoadingNoNeedShow is set.
     */
    private fun showProgress(total: Int, progress: Int) {
        if (mVideoLoadingNoNeedShow) {
            AvLog.debug(TAG, "showProgress mVideoLoadingNoNeedShow: $mVideoLoadingNoNeedShow")
            return
        }
        var pro = 100.coerceAtMost(total)
        AvLog.debug(TAG, "showProgress: $total, $progress, $pro")
        requireView().findViewById<ImageView>(R.id.iv_state_mul).setVisibility(View.GONE)
        val rebtn = requireView().findViewById<Button>(R.id.btn_retry_mul)
        rebtn?.setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.tv_info_mul).setText(mContext.getText(R.string.camera_loading).toString() + pro + '%')
        if (pro > 0) {
            requireView().findViewById<TextView>(R.id.tv_info_mul).postDelayed({
                requireView().findViewById<TextView>(R.id.tv_info_mul).setVisibility(View.VISIBLE)
                requireView().findViewById<ProgressBar>(R.id.pb_loading_mul).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.camera_rotate_loading))
                requireView().findViewById<ProgressBar>(R.id.pb_loading_mul).setVisibility(View.VISIBLE)
            }, 300)
        }
    }

    /**
     * Loads the per-device quality saved under "device_quliaty_key" plus the did (default 0,
     * giving AUTO), marks the source as "detail" and starts the view. It then unmutes and records
     * the did in the activity's static field. With no device, only the unmute and the did record
     * happen.
     */
    private fun startPlay() {
        mCameraDevice?.let {
            val quality = SPUtil.get().getInt("device_quliaty_key" + it.did, 0)
            mCameraView.setQuality(getCameraQuality(quality))
            mSourceFrom = "detail"
            mCameraView.startPlay(mSourceFrom)
        }
        mCameraPlayer?.setMute(false)
        YiCamerasPlayerActivity.sCurrentPlayDid = mDid
    }

    /**
     * Sets mCameraDevice, which every later view callback assumes is present. When the device
     * cannot be resolved, it finishes the activity and returns before the side menu and receiver
     * are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AvLog.info(TAG, "onCreate: $arguments")
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        arguments!!.apply {
            mDid = getString(KEY_DEVICE)
            mIsEvent = getBoolean(KEY_IS_EVENT)
        }
        // With no did and the activity already finishing, it stops here; otherwise the lookup
        // below runs even with a null did and relies on its result.
        if (mDid == null) {
            if (activity?.isFinishing == true) {
                activity?.finish()
                return
            }
        }
        mCameraDevice = (activity as YiCamerasPlayerActivity).getCameraDevices(mDid)
        if (mCameraDevice == null) {
            AvLog.error(TAG, "can not find camera device in current home")
            activity?.finish()
            return
        }
        mSideMenu = SideMenu(activity, mDid)
        mSideMenu!!.setMenuRes(R.menu.fullscreen_camera)
        mSideMenu!!.setOnMenuItemClickListener(this)
        // Listens for PIP open results through the local broadcast manager; onDestroy unregisters
        // the same receiver.
        val filter = IntentFilter()
        filter.addAction("com.xiaomi.smarthome.camera.pip")
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mCameraPipOpenResultReceiver, filter)
    }

    /**
     * Chooses the single layout only for a PanelCameraDevice that is not a switch camera; every
     * other device, including a null one, gets the multi layout. onViewCreated uses the same test
     * to pick the CameraView class, which keeps layout and view implementation paired.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AvLog.info(TAG, "onCreateView: $mCameraDevice ${(mCameraDevice as PanelCameraDevice?)?.isSwitchCamera}")
        var layout = if (mCameraDevice is PanelCameraDevice && !(mCameraDevice as PanelCameraDevice).isSwitchCamera) R.layout.camera_play_fragment else R.layout.camera_play_multi_layout
        return inflater.inflate(layout, container, false)
    }

    /**
     * Deactivates the camera view two seconds after destruction by posting on the activity's decor
     * view; nothing is posted if there is no activity. isInitialized covers the case where
     * onViewCreated never built the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.decorView?.postDelayed({
            if (::mCameraView.isInitialized) {
                mCameraView.setActive(false)
            }
        }, 2000)
        sCurrentPlayDid = null
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mCameraPipOpenResultReceiver)
    }

    /**
     * Builds the view for the device resolved in onCreate, wires its callbacks and starts
     * playback. Doorbell or event sessions also get a floating title bar carrying the device name.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mCameraDevice == null) {
            return
        }
        AvLog.debug(TAG, "onViewCreated: ${mCameraDevice!!.isDoorRing}, $mIsEvent")
        if (mCameraDevice!!.isDoorRing || mIsEvent) {
            requireView().findViewById<FrameLayout>(R.id.view_float_top).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_title).setText(mCameraDevice!!.deviceStat().name)
            requireView().findViewById<FrameLayout>(R.id.view_float_top).bringToFront()
        }
        if (mCameraDevice is PanelCameraDevice && (mCameraDevice as PanelCameraDevice).isSwitchCamera) {
            // -2 is the type onViewTypeSelected stores for popup position 0, so each switch camera
            // session starts on that choice, matching the popup's default index.
            PanelSharePrefsManager.setCurrentCameraType(mCameraDevice?.did, -2)
        }
        mCameraView = if (mCameraDevice is PanelCameraDevice && !(mCameraDevice as PanelCameraDevice).isSwitchCamera) {
            CameraViewImpl(view, 1)
        } else {
            MultiCameraViewImpl(view, 1)
        }
        AvLog.info(TAG, "onViewCreated: ${mCameraView}")
        // Both switch cameras must report on. A device that is not a CtrlCameraDevice counts as
        // off for both, so for it this branch always closes any open PIP window and shows the open
        // button.
        val isSwitch0Open = mCameraDevice is CtrlCameraDevice && !(mCameraDevice as CtrlCameraDevice).isSwitchCameraOff(0)
        val isSwitch1Open = mCameraDevice is CtrlCameraDevice && !(mCameraDevice as CtrlCameraDevice).isSwitchCameraOff(1)
        if (!isSwitch0Open || !isSwitch1Open) {
            CameraPipWindowManager.getInstance().closeCameraPip("camera_yi")
            updateFloatWindow(false, true)
        }
        // Callbacks from the view arrive back in this fragment's progress, first frame, error and
        // controller methods.
        mCameraView.setViewListener(object : CameraView.CameraViewListener {
            override fun onDualViewProgress(total: Int, step: Int) {
                showProgress(total, step)
            }
            override fun onFirstFrame() {
                onVideoShow()
            }
            override fun showDualViewErrorMessage(code: Int) {
                showErrorMessage(code)
            }
            override fun updateControllerView() {
                this@CameraPlayFragment.updateControllerView()
            }
        })
        mCameraView.setCameraDevice(mCameraDevice!!)
        mCameraView.setActive(true)
        // Captured before startPlay, whose setMute call goes to this player.
        mCameraPlayer = mCameraView.player
        startPlay()
    }

    /**
     * Long presses are never consumed.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    /**
     * Called through the activity while the fragment is resumed. ENTER and center go first to
     * mCameraView.click(), and only if it declines is the action taken from whichever controller
     * button has focus; these keys always return false. BACK dismisses the voice popup or leaves
     * direction mode. In direction mode, once the first frame has arrived, the arrows send
     * directions 1 to 4 (left, right, up, down) to the player.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (!mCameraView.click()) {
                    when {
                        requireView().findViewById<LinearLayout>(R.id.layout_direction).isFocused -> {
                            // Direction mode needs video, so until the first frame the user gets a
                            // not-connected toast instead.
                            if (!(mCameraPlayer!!.isFirstFrame())) {
                                Toast.makeText(context, R.string.camera_devices_not_connect, Toast.LENGTH_SHORT).show()
                                return false
                            }
                            updateDirectionState(true)
                        }
                        requireView().findViewById<LinearLayout>(R.id.layout_float_window_close).isFocused -> {
                            CameraPipWindowManager.getInstance().closeCameraPip("camera_yi")
                            updateFloatWindow(false, true)
                        }
                        requireView().findViewById<LinearLayout>(R.id.layout_float_window).isFocused -> {
                            // With overlay permission, the floating window starts with this device
                            // and the activity finishes; without it, the permission screen opens
                            // instead.
                            if (checkPipPermission()) {
                                YiCameraAppUtil.getInstance().startPipWindow(mCameraDevice!!.deviceStat(), "", 1, "camera_yi")
                                updateFloatWindow(true, true)
                                activity?.finish()
                            }
                        }
                        requireView().findViewById<LinearLayout>(R.id.layout_all_camera).isFocused -> {
                            (activity as YiCamerasPlayerActivity).showAllCameras()
                        }
                        requireView().findViewById<LinearLayout>(R.id.layout_voice_change).isFocused -> {
                            // Kept in mVoiceChangePopup so BACK can close it.
                            val popWnd = BottomArrowListPopup(mContext, requireView().findViewById<LinearLayout>(R.id.layout_voice_change))
                            val listener = AdapterView.OnItemClickListener { _, _, position, _ ->
                                popWnd.dismiss()
                                if (position >= 0) {
                                    voiceSelectIndex = position
                                    onVoiceSelected()
                                }
                            }
                            val adapter = VoiceChangeAdapter(mContext, listener, voiceSelectIndex)
                            popWnd.show(adapter)
                            mVoiceChangePopup = popWnd
                        }
                        requireView().findViewById<LinearLayout>(R.id.layout_call_end).isFocused -> {
                            activity?.finish()
                        }
                        requireView().findViewById<LinearLayout>(R.id.layout_switch_fixed_camera).isFocused -> {
                            // Persisted before updateControllerView reads it back; the values 1
                            // and 0 match popup positions 1 and 2 in onViewTypeSelected.
                            PanelSharePrefsManager.setCurrentCameraType(mCameraDevice?.did, 1)
                            switchCamera(1)
                            updateControllerView()
                        }
                        requireView().findViewById<LinearLayout>(R.id.layout_switch_panoramic_camera).isFocused -> {
                            PanelSharePrefsManager.setCurrentCameraType(mCameraDevice?.did, 0)
                            switchCamera(0)
                            updateControllerView()
                        }
                        requireView().findViewById<LinearLayout>(R.id.layout_dual_view).isFocused -> {
                            popupWindow()
                        }
                    }
                }
                return false
            }
            KeyEvent.KEYCODE_BACK -> {
                if (mVoiceChangePopup != null && mVoiceChangePopup!!.isShowing()) {
                    mVoiceChangePopup?.dismiss()
                } else if (mIsInDirectionState) {
                    updateDirectionState(false)
                    return true
                }
            }
        }
        Log.e("CameraPlayFragment", "controlCradleHead: = "+ mCameraDevice +
                " model= " +mCameraDevice!!.model+ "mIsInDirectionState: "+ mIsInDirectionState)
        // In direction mode, once the first frame has arrived, every key that reaches this point
        // is consumed and records a direction stat, including keys that are not arrows.
        if (mIsInDirectionState) {
            if (!(mCameraPlayer!!.isFirstFrame())) {
                return false
            }
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> mCameraPlayer!!.setDirection(1, null)
                KeyEvent.KEYCODE_DPAD_RIGHT -> mCameraPlayer!!.setDirection(2, null)
                KeyEvent.KEYCODE_DPAD_UP -> mCameraPlayer!!.setDirection(3, null)
                KeyEvent.KEYCODE_DPAD_DOWN -> mCameraPlayer!!.setDirection(4, null)
            }
            StatHelper.recordCameraDirectionControl(mCameraDevice!!.did, mCameraDevice!!.model)
            return true
        }
        return false
    }

    /**
     * The quality menu exists only for devices that allow quality changes. MENU toggles it on any
     * server, while the red program key toggles it only when the current server is outside
     * mainland China.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!mCameraDevice!!.canSetQuality()) {
            return false
        }
        if ((keyCode == KeyEvent.KEYCODE_MENU)
            || (!ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer()) && keyCode == KeyEvent.KEYCODE_PROG_RED)) {
            val menu = mSideMenu!!

            if (menu.isShowing) {
                menu.dismiss()
            } else {
                menu.show()
            }
            return true
        }
        return false
    }

    /**
     * Each quality item maps to a VideoQuality and a label that setVideoQuality shows on success;
     * the stat is recorded for every item, matched or not.
     */
    override fun onMenuItemClicked(item: MenuItem): Boolean {
        StatHelper.recordCameraActionEvent("camera_quality")
        val id = item.itemId
        if (id == R.id.menu_quality_auto) {
            setVideoQuality(VideoQuality.AUTO, resources.getString(R.string.video_quality_auto))
            return true
        } else if (id == R.id.menu_quality_super_high) {
            setVideoQuality(VideoQuality.MAX, resources.getString(R.string.video_quality_max))
            return true
        } else if (id == R.id.menu_quality_high) {
            setVideoQuality(VideoQuality.HIGH, resources.getString(R.string.video_quality_high))
            return true
        } else if (id == R.id.menu_quality_normal) {
            setVideoQuality(VideoQuality.NORMAL, resources.getString(R.string.video_quality_normal))
            return true
        } else if (id == R.id.menu_quality_low) {
            setVideoQuality(VideoQuality.LOW, resources.getString(R.string.video_quality_low))
            return true
        }
        return false
    }

    /**
     * Converts the quality through the device's qualityToByte and sends it to the player. A null
     * name means no callback, which onPause uses to change quality silently; otherwise a toast
     * reports either the failure or the new quality's name.
     */
    private fun setVideoQuality(quality: VideoQuality, nameResId: String?) {
        mCameraPlayer!!.setQuality(mCameraDevice!!.qualityToByte(quality).toInt(), if (nameResId == null) {
            null
        } else object : XmActionCallback {
            override fun onFailed(errorCode: Int, message: String) {
                Toast.makeText(activity, R.string.set_video_quality_failed, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(message: String, result: Any) {
                Toast.makeText(activity, nameResId, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun switchCamera(switchType: Int) {
        mCameraView.switchCamera(switchType)
    }

    /**
     * Direction mode hides the controller bar with INVISIBLE, so it keeps its space, and shows the
     * direction tips. Leaving it restores the bar and returns focus to the direction button, so
     * the next ENTER can re-enter the mode.
     */
    private fun updateDirectionState(isDirection: Boolean) {
        mIsInDirectionState = isDirection
        requireView().findViewById<RelativeLayout>(R.id.camera_control_direction_tips_view).setVisibility(if (isDirection) View.VISIBLE else View.GONE)
        requireView().findViewById<LinearLayout>(R.id.layout_controller).setVisibility(if (isDirection) View.INVISIBLE else View.VISIBLE)
        if (!isDirection) {
            requireView().findViewById<LinearLayout>(R.id.layout_direction).requestFocus()
        }
    }

    /**
     * Acts only for devices on the multi layout; single layout devices just get both switch
     * buttons hidden. It reads the stored camera type and whether that camera's switch is on.
     * Types 0 and 1 set the dual view button's box or dome image and text, and any other type,
     * such as -2, sets the plain dual view and hides both switch buttons. When the selected camera
     * is off, the float window buttons are hidden and focus moves to a switch button.
     */
    private fun updateControllerView() {
        if (mCameraDevice !is PanelCameraDevice || (mCameraDevice as PanelCameraDevice).isSwitchCamera) {
            val cameraType = PanelSharePrefsManager.getCurrentCameraType(mCameraDevice?.did)
            // For a device that is not a CtrlCameraDevice, isOpen is false and the off branches
            // below are taken.
            val isOpen = mCameraDevice is CtrlCameraDevice && !(mCameraDevice as CtrlCameraDevice).isSwitchCameraOff(cameraType)
            Log.d(TAG, "CVI updateControllerView $cameraType $isOpen")
            requireView().findViewById<LinearLayout>(R.id.layout_dual_view).setVisibility(View.VISIBLE)

            when (cameraType) {
                0 -> {
                    requireView().findViewById<ImageView>(R.id.layout_dual_view_iv).setImageResource(R.drawable.camera_dual_view_box)
                    requireView().findViewById<TextView>(R.id.layout_dual_view_tv).setText(R.string.string_dual_view_box)
                    if (isOpen) {
                        if (PanelDeviceModelManager.getInstance().isSupportControlCradleHead(mCameraDevice!!.model)) {
                            requireView().findViewById<LinearLayout>(R.id.layout_direction).setVisibility(View.VISIBLE)
                        }
                        if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen) {
                            requireView().findViewById<LinearLayout>(R.id.layout_float_window_close).requestFocus()
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.layout_direction).requestFocus()
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.layout_direction).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.layout_float_window).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.layout_float_window_close).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.layout_switch_fixed_camera).requestFocus()
                    }
                }
                1 -> {
                    requireView().findViewById<ImageView>(R.id.layout_dual_view_iv).setImageResource(R.drawable.camera_dual_view_dome)
                    requireView().findViewById<TextView>(R.id.layout_dual_view_tv).setText(R.string.string_dual_view_dome)
                    requireView().findViewById<LinearLayout>(R.id.layout_direction).setVisibility(View.GONE)
                    if (isOpen) {
                        if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen) {
                            requireView().findViewById<LinearLayout>(R.id.layout_float_window_close).requestFocus()
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.layout_direction).requestFocus()
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.layout_float_window).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.layout_float_window_close).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.layout_switch_fixed_camera).requestFocus()
                    }
                }
                else -> {
                    requireView().findViewById<ImageView>(R.id.layout_dual_view_iv).setImageResource(R.drawable.camera_dual_view)
                    requireView().findViewById<TextView>(R.id.layout_dual_view_tv).setText(R.string.string_dual_view)
                    requireView().findViewById<LinearLayout>(R.id.layout_switch_fixed_camera).setVisibility(View.GONE)
                    requireView().findViewById<LinearLayout>(R.id.layout_switch_panoramic_camera).setVisibility(View.GONE)
                    requireView().findViewById<LinearLayout>(R.id.layout_direction).setVisibility(View.GONE)
                    if (isOpen) {
                        // Focus goes to whichever float window button updateFloatWindow last left
                        // visible.
                        if (isVisible(requireView().findViewById<LinearLayout>(R.id.layout_float_window))) {
                            requireView().findViewById<LinearLayout>(R.id.layout_float_window).requestFocus()
                        } else if (isVisible(requireView().findViewById<LinearLayout>(R.id.layout_float_window_close))) {
                            requireView().findViewById<LinearLayout>(R.id.layout_float_window_close).requestFocus()
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.layout_float_window).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.layout_float_window_close).setVisibility(View.GONE)
                        requireView().findViewById<LinearLayout>(R.id.layout_switch_panoramic_camera).requestFocus()
                    }
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_switch_fixed_camera).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.layout_switch_panoramic_camera).setVisibility(View.GONE)
        }
    }

    /**
     * Shows exactly one of the open and close float window buttons: close when PIP is open, using
     * the switch camera icon variant where needed, and open otherwise. isFocus also moves focus to
     * the button that is shown.
     */
    private fun updateFloatWindow(isOpen: Boolean, isFocus: Boolean) {
        if (isOpen) {
            requireView().findViewById<LinearLayout>(R.id.layout_float_window).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.iv_float_window_close).setImageResource(if (mCameraDevice is PanelCameraDevice && (mCameraDevice as PanelCameraDevice).isSwitchCamera) R.drawable.camera_detail_switch_camera_float_window_close else R.drawable.camera_detail_float_window_close)
            requireView().findViewById<LinearLayout>(R.id.layout_float_window_close).setVisibility(View.VISIBLE)
            if (isFocus) {
                requireView().findViewById<LinearLayout>(R.id.layout_float_window_close).requestFocus()
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_float_window_close).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.layout_float_window).setVisibility(View.VISIBLE)
            if (isFocus) {
                requireView().findViewById<LinearLayout>(R.id.layout_float_window).requestFocus()
            }
        }
    }

    /**
     * Mutes playback and re-enables loading progress for the next start. It stops the timer and
     * the countdown, then silently lowers quality: HIGH for models matched by the model manager's
     * check, LOW for others. Finally it detaches as the activity's key listener so keys stop
     * arriving.
     */
    override fun onPause() {
        super.onPause()
        mCameraPlayer?.setMute(true)
        mVideoLoadingNoNeedShow = false
        mMainHandler.removeCallbacks(mTimerRunnable)
        mMainHandler.removeMessages(MSG_FINISH_DOOR_TIME)
        mCameraDevice?.let {
            if (PanelDeviceModelManager.getInstance().isChuangmiV2(it.model)) {
                setVideoQuality(VideoQuality.HIGH, null)
            } else {
                setVideoQuality(VideoQuality.LOW, null)
            }
        }
        (activity as YiCamerasPlayerActivity).setKeyEventListener(null)
    }

    /**
     * Reattaches key forwarding and shows the PIP stub view only for a PanelCameraDevice that is
     * not a switch camera.
     */
    override fun onResume() {
        super.onResume()
        (activity as YiCamerasPlayerActivity).setKeyEventListener(this)
        CameraPipWindowManager.getInstance().setStubViewVisible(mCameraDevice is PanelCameraDevice && (mCameraDevice as PanelCameraDevice).isSwitchCamera == false)
    }

    /**
     * Closes the quality menu and clears the static did, which onDestroy also clears.
     */
    override fun onStop() {
        super.onStop()
        mSideMenu?.dismiss()
        sCurrentPlayDid = null
    }

    /**
     * Receives PIP open results broadcast locally. A false or missing "result" extra shows a
     * no-permission toast, posted through the controller layout so it runs on that view's thread.
     */
    private val mCameraPipOpenResultReceiver: CameraPipOpenResultReceiver = object : CameraPipOpenResultReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            super.onReceive(context, intent)
            val inPip: Boolean = intent.getBooleanExtra("result", false)
            requireView().findViewById<LinearLayout>(R.id.layout_controller)
                .post {
                    if (!inPip) {
                        Toast.makeText(
                            this@CameraPlayFragment.context,
                            R.string.camera_pip_no_popup_permission,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
        }
    }
}
