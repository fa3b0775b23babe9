/*
 * Shows a full-screen floating window that plays a camera's doorbell video when a push arrives,
 * plays a chime, and pauses the picture-in-picture camera window while it is up.
 * startPlayDoorbellVideo first filters out several cases: a null device, a device already playing
 * full screen, a screen that is off, the same camera already showing, an unsupported model, and
 * missing cloud service. It then pre-connects the camera and builds the view and window on the
 * main dispatcher. The single instance holds the current window, view, device and did as shared
 * state. destroy tears down the view and then the window, and on a real end it resumes
 * picture-in-picture.
 */
package com.xiaomi.smarthome.camera.doorbell

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.media.SoundPool.OnLoadCompleteListener
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import app.av.ApiHolder
import app.av.AvLog
import app.res.LayoutIds
import app.res.RawRes
import app.res.StringRes
import com.xiaomi.cameragroup.player.TVCameraDevice
import com.xiaomi.cameragroup.player.TVDeviceFactory
import com.xiaomi.cameragroup.player.YiCamerasPlayerActivity
import com.xiaomi.smarthome.camera.CameraFloatWindow
import com.xiaomi.smarthome.camera.CameraPipWindowManager
import com.xiaomi.smarthome.camera.logd
import com.xiaomi.smarthome.camera.ctrl.core.CameraControllerManager
import com.xiaomi.smarthome.camera.ctrl.core.loga
import com.xiaomi.smarthome.camera.panel.config.PanelDeviceModelManager
import com.xiaomi.smarthome.camera.utils.MySystemProperties
import com.xiaomi.smarthome.camera.utils.ToastUtil
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil
import com.xiaomi.smarthome.device.Device
import com.xiaomi.smarthome.device.api.DeviceStat
import com.xiaomi.smarthome.stat.report.StatLogSender
import com.xiaomi.smarthome.tv.core.CoreApi
import com.xiaomi.smarthome.tv.core.helper.StatHelper
import com.xiaomi.smarthome.tv.core.login.AccountHelper
import com.xiaomi.smarthome.tv.core.utils.CommonWindowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Reached only through getInstance, because the constructor is private. Its fields are read and
 * written from the main dispatcher, the global handler and a background task.
 */
class DoorbellFloatWindowManager private constructor() :
    IDoorbellFloatWindowManagerController {
    /**
     * Set in init and used to inflate the view, create the window, check package features and show
     * toasts.
     */
    private val mContext: Context
    /**
     * Device of the last push that got past the screen-off check. The back-key handler reads it
     * for the statistics call.
     */
    private var mDeviceStat: DeviceStat? = null
    /**
     * Non-null exactly while a window exists. isWindowShowing reads this field, so destroy must
     * clear it.
     */
    private var mFloatWindow: CameraFloatWindow? = null

    private var mDoorbellFloatView: DoorbellFloatView? = null
    /**
     * Time of the previous back press, compared against the next press for the two-second
     * double-press rule.
     */
    private var mLastClickBackTime: Long = 0
    private var mSoundPool: SoundPool? = null
    /**
     * Sample id returned by SoundPool.load. It stays zero until the first load is issued.
     */
    private var mDoorbellMusic = 0
    /**
     * Did of the camera currently shown. A new push with the same did is ignored while a window
     * exists.
     */
    private var mDid: String? = null
    /**
     * Destroys the view before dismissing the window, then nulls both so isWindowShowing becomes
     * false. Pass true when the doorbell session is over (back key, closeWindow, failed show),
     * which resumes picture-in-picture. Pass false when one doorbell camera replaces another,
     * which leaves it paused.
     */
    private fun destroy(isRealEnd: Boolean) {
        logd("$TAG onDestroy")
        if (mDoorbellFloatView != null) {
            mDoorbellFloatView!!.destroy()
        }
        mDoorbellFloatView = null

        if (mFloatWindow != null) {
            mFloatWindow!!.dismiss()
        }
        mFloatWindow = null
        if (isRealEnd && CameraPipWindowManager.getInstance()
                .isCameraPipSwitchOpen
        ) {
            CameraPipWindowManager.getInstance().resumeCameraWindow()
        }
    }

    /**
     * 主动关闭窗口
     */
    override fun closeWindow() {
        logd("$TAG closeWindow")
        if (isWindowShowing) {
            // Teardown runs later on the global handler. The showing check is made now, not when
            // the runnable runs.
            YiCameraAppUtil.getInstance().globalHandler.post { destroy(true) }
        }
    }

    /**
     * 上次显示窗口的时间
     */
    override var lastShowTime: Long = -1

    /**
     * 预连接
     */
    fun preConnect(cameraDevice: TVCameraDevice) {
        logd("$TAG start preConnect")
        // Called before the view exists, so the connection to the camera starts ahead of inflation
        // and window creation.
        val cameraController = CameraControllerManager.getCameraController(cameraDevice)
        cameraController.preConnect()
    }

    /**
     * 播放门铃视频
     */
    override fun startPlayDoorbellVideo(
        deviceStat: DeviceStat?,
        traceId: String?,
        timestamp: Long,
        receiverTime: Long,
        source: String?,
        missLanKey: String?,
        localIp: String?
    ) {
        // A null device ends the call with only a log line: no chime and no window.
        if (deviceStat == null) {
            logd("$TAG startPlayDoorbellVideo deviceStat is null")
            return
        }
        logd(
            "$TAG startPlayDoorbellVideo did=" + deviceStat.did + " model:" + deviceStat.model + "  keyEmpty:" + TextUtils.isEmpty(
                missLanKey
            ) + "  ipEmpty:" + TextUtils.isEmpty(localIp)
        )
        // If the full-screen player is already showing this did, the push is ignored entirely.
        if (TextUtils.equals(
                YiCamerasPlayerActivity.getCurrentPlayDid(),
                deviceStat.did
            )
        ) {
            logd("$TAG this device is showing in fullscreen " + deviceStat.did)
            return
        }
        //判断是否熄屏
        val turnOn = MySystemProperties.get("sys.screen.turn_on")
        // Only the exact string "false" counts as screen off. A null or any other value lets the
        // window be shown.
        if (turnOn != null && TextUtils.equals(turnOn, "false")) {
            val inXiaoaiMode =
                mContext.packageManager.hasSystemFeature("mitv.hardware.xiaoai_mode")
            if (inXiaoaiMode) {
                logd("$TAG can't show camera window in xiaoai mode")
            } else {
                logd("$TAG tv is in screen off model")
                // With the screen off, a push whose source is "camera" (case ignored) stays
                // silent. Any other source, including null, plays the chime. No window is created
                // in either case.
                if (!CAMERA_TYPE.equals(source, ignoreCase = true)) {
                    playDoorbellMusic()
                }
            }
            return
        }
        mDeviceStat = deviceStat
        //初始化播放窗口
        if (mFloatWindow != null) {
            // A window already exists. A push for the same did is dropped. A different camera's
            // window is destroyed with false, so picture-in-picture stays paused.
            if (TextUtils.equals(deviceStat.did, mDid)) {
                logd("$TAG same camera is showing")
                return
            }
            logd("$TAG stop last camera")
            //如果全局窗口已经存在，需要移除另外一个窗口
            GlobalScope.launch(Dispatchers.Main) { destroy(false) }
        }
        // mDeviceStat was assigned just above, so the !! holds. The LAN key and IP are attached
        // before the pre-connect.
        val device = TVDeviceFactory.getDevice(mDeviceStat!!)
        device.setLanInfo(missLanKey, localIp)
        preConnect(device)
        StatLogSender.startSendStatLogs()
        //暂停PIP播放
        if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen) {
            // Picture-in-picture is paused before the model and cloud checks. Only a later
            // destroy(true) resumes it.
            CameraPipWindowManager.getInstance().pauseCameraWindow()
        }

        //判断并保证设备可用
        if (!PanelDeviceModelManager.getInstance().isSupportedDevice(mDeviceStat)) {
            // The check runs after the pre-connect and the statistics start, and before mDid is
            // updated. A rejected device therefore never becomes the did compared against later
            // pushes.
            loga("$TAG mContext device is not a camera device!")
            return
        }
        mDid = mDeviceStat!!.did
        //如果没有云服务 跳转详情页面
        if (!AccountHelper.checkMiTVCloudStatus()) {
            // Without cloud service, the full-screen player opens instead of the window.
            // lastShowTime is still set, and closeWindow only acts if an older window is still
            // showing.
            lastShowTime = System.currentTimeMillis()
            gotoDetail(mContext, mDeviceStat!!)
            closeWindow()
            return
        }
        // The chime plays before the window is built; nothing in the window code plays it again.
        playDoorbellMusic()
        // The view and window are built on the main dispatcher. The destroy(false) launched above
        // on the same dispatcher runs before this block.
        GlobalScope.launch(Dispatchers.Main) {
            //创建视图
            val view = LayoutInflater.from(mContext).inflate(
                LayoutIds.mitv_doorbell_float_view,
                null
            )
            // A new view is built on every call that reaches here. It receives the push's trace
            // id, event time, receive time, device stat and device.
            mDoorbellFloatView = DoorbellFloatView(view).apply {
                mTraceId = traceId
                mEventTime = timestamp
                mReceiverTime = receiverTime
                this.mDeviceStat = deviceStat
                mDevice = device
            }

            // The window and its key callback are created only when none exists. After
            // destroy(false) has run first on the main dispatcher, this is null, so a fresh window
            // is made.
            if (mFloatWindow == null) {
                mFloatWindow = CameraFloatWindow(mContext,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    true,
                    CameraFloatWindow.FloatWindowCallback { key ->
                        logd("$TAG keyCode " + key)
                        when (key) {
                            KeyEvent.KEYCODE_BACK -> {
                                // Back closes the window only within 2000 ms of the previous back
                                // press; otherwise a toast asks for a second press. Example:
                                // presses at t=0 and t=1500 close it, while presses at t=0 and
                                // t=2500 each only show the toast.
                                if (System.currentTimeMillis() - mLastClickBackTime < 2000) {
                                    loga(
                                        "$TAG 是否有弹窗正被销毁 doorbell：" + CommonWindowManager.getInstance()
                                            .isDestoryWindow
                                    )
                                    // The shared flag marks a teardown in progress. It is set
                                    // before destroy and cleared 500 ms later, and this handler
                                    // skips closing while it is set.
                                    if (isWindowShowing && !CommonWindowManager.getInstance().isDestoryWindow) {
                                        CommonWindowManager.getInstance()
                                            .setDestoryWindowStatus(true)
                                        logd("$TAG onBack")
                                        // The callback is removed before destroy, so no further
                                        // keys reach this handler during teardown.
                                        mFloatWindow!!.setCallback(null)
                                        destroy(true)
                                        CoreApi.getGlobalHandler()
                                            .postDelayed({
                                                CommonWindowManager.getInstance()
                                                    .setDestoryWindowStatus(
                                                        false
                                                    )
                                            }, 500)
                                        if (mDeviceStat != null) {
                                            StatHelper.recordBackDoorbellWindow(
                                                mDeviceStat!!.did,
                                                mDeviceStat!!.model
                                            )
                                        }
                                    }
                                } else {
                                    //Toast提示
                                    ToastUtil.showMessage(
                                        mContext,
                                        StringRes.tips_float_back_double_check
                                    )
                                }
                                // Updated on every back press, whether it showed the toast or
                                // closed the window.
                                mLastClickBackTime = System.currentTimeMillis()
                            }
                            // Center and enter both go to the view's center action, and left and
                            // right go to their matching methods. All other keys are ignored.
                            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (mDoorbellFloatView != null) {
                                mDoorbellFloatView!!.dpadCenter()
                            }
                            KeyEvent.KEYCODE_DPAD_LEFT -> if (mDoorbellFloatView != null) {
                                mDoorbellFloatView!!.dpadLeft()
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> if (mDoorbellFloatView != null) {
                                mDoorbellFloatView!!.dpadRight()
                            }
                            else -> {}
                        }
                    })
            }
            // On success, lastShowTime records the time and the view starts. On failure,
            // destroy(true) clears state and resumes picture-in-picture.
            if (mFloatWindow!!.show(view, true)) {
                lastShowTime = System.currentTimeMillis()
                mDoorbellFloatView?.start()
            } else {
                loga("$TAG show window failed")
                destroy(true)
            }
        }
    }

    /**
     * The window is created inside a coroutine, so this can still be false right after
     * startPlayDoorbellVideo returns.
     */
    override val isWindowShowing: Boolean
        /**
         * 窗口是否显示
         */
        get() = mFloatWindow != null

    /**
     * Runs as a background task. The first call creates a one-stream SoundPool on the system
     * stream, loads the raw chime, and plays it from the load-complete listener, since a sample
     * cannot play before loading finishes. Later calls play the stored sample id directly. Any
     * exception is printed and swallowed.
     */
    private fun playDoorbellMusic() {
        ApiHolder.getApi().executeTask {
            try {
                AvLog.logOnAll2(TAG, "playDoorbellMusic start")
                if (mSoundPool == null) {
                    val pool = SoundPool(1, AudioManager.STREAM_SYSTEM, 0)
                    mDoorbellMusic = pool.load(
                        YiCameraAppUtil.getInstance().appContext,
                        RawRes.doorbell_music,
                        1
                    )
                    pool.setOnLoadCompleteListener(object : OnLoadCompleteListener {
                        override fun onLoadComplete(
                            soundPool: SoundPool,
                            sampleId: Int,
                            status: Int
                        ) {
                            AvLog.logOnAll2(
                                TAG,
                                "playMusic"
                            )
                            // Full volume on both channels, priority 0, loop 0 (play once), rate 1
                            // (normal speed).
                            soundPool.play(
                                mDoorbellMusic, 1f, 1f, 0, 0,
                                1f
                            )
                        }
                    })
                    mSoundPool = pool
                } else {
                    AvLog.logOnAll2(
                        TAG,
                        "playMusic2"
                    )
                    if (mSoundPool != null) {
                        mSoundPool!!.play(
                            mDoorbellMusic, 1f, 1f, 0, 0,
                            1f
                        )
                    }
                }
                AvLog.logOnAll2(TAG, "playDoorbellMusic end")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG = "DoorbellFloatWindowManager"
        /**
         * Source value for which a screen-off push plays no chime; the comparison ignores case.
         */
        const val CAMERA_TYPE = "camera"
        private val instance = DoorbellFloatWindowManager()

        @JvmStatic
        fun getInstance(): IDoorbellFloatWindowManagerController {
            return instance
        }

        /**
         * 跳转至播放页面
         */
        fun gotoDetail(context: Context, deviceStat: DeviceStat) {
            // Builds a one-element list holding a Device with only the pushed did and model, and
            // opens the full-screen player with it.
            val devices: MutableList<Device> =
                ArrayList<Device>()
            val device = Device()
            device.did = deviceStat.did
            device.model = deviceStat.model
            devices.add(device)
            YiCamerasPlayerActivity.startPlay(
                context,
                devices,
                true,
                null,
                "idm",
                true
            )
        }
    }

    /**
     * Runs after the property initializers, so lastShowTime starts at -1 either way.
     */
    init {
        mContext = YiCameraAppUtil.getInstance().appContext
        lastShowTime = -1
    }
}
