/*
 * Drives live playback, two-way audio and control commands for one panel camera over a shared
 * connection client. Instances are kept in a companion registry keyed by fullDid. startPlay or
 * startSwitchCameraPlay resets the error latch and starts a progress animator. It then wakes
 * low-power cameras if needed and connects, or sends the video start directly if the client is
 * already connected. Events from the connection arrive through mCameraPlayerListener, which ends
 * the progress on the first video frame, feeds audio to the AudioEngine, finishes call setup and
 * turns disconnects into a single error report. stopPlay and releaseClient undo this, but only for
 * the callback that currently owns the player or when no callback is passed.
 */
package com.xiaomi.smarthome.camera.panel.core

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.animation.AccelerateDecelerateInterpolator
import app.av.ApiHolder
import app.av.AvLog
import app.av.CameraSdkConfig
import audio.AudioEngine
import com.tutk.HualaiTutkHelper
import com.tutk.IOTC.Packet
import com.tutk.P2PInfoImp
import com.tutk.TuTkClient
import com.xiaomi.smarthome.camera.ICameraPlayerListener
import com.xiaomi.smarthome.camera.IXmConnectionClient
import com.xiaomi.smarthome.camera.XmActionCallback
import com.xiaomi.smarthome.camera.panel.config.PanelSharePrefsManager
import com.xiaomi.smarthome.camera.panel.manager.PanelConnectManager
import com.xiaomi.smarthome.device.api.Callback
import com.xiaomi.smarthome.fastvideo.VideoView
import com.xiaomi.smarthome.mjbuffer.MjBuffer
import com.xiaomi.smarthome.plugin.DeviceModelManager
import player.RemoteCameraPlayer
import java.util.HashMap
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

class AllPanelCameraPlayer(val mCameraDevice: PanelCameraDevice) : IAllCameraPlayer {
    /**
     * Bound to the main looper, so the animator start/end and the first-frame and wake-up retry
     * messages all run there.
     */
    private val mHandler: Handler
    /**
     * Progress floor from the connection side: the listener's onProgress sets it, and the connect
     * paths set it to 31 or 91. The reported progress never passes it.
     */
    private var mProgress = 0
    /**
     * Last value handed to IPanelPlayCallback.onProgress, so that repeated equal values are not
     * reported again.
     */
    private var mLastProgress = 0
    private var mProgressAnimator: ValueAnimator? = null
    private var TAG: String
    private var mPanelPlayCallback: IPanelPlayCallback? = null
    private var mCallCallback: XmActionCallback? = null

    private var isFirstFrame = false
    private var mWakeUpTimes = 0
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Latch that lets sendErrorInfo report only once per play attempt; startPlayPre clears it.
     */
    private var mSendErrorState = false

    private var mAudioEngine: AudioEngine? = null
    private var mIsPlaying = false
    private var isCalling = false
    private var mRemoteCameraPlayer: RemoteCameraPlayer? = null
    /**
     * Per-stream players used only by startSwitchCameraPlay, for the "_0" and "_10" buffers;
     * releaseSwitchPlayer frees both.
     */
    private var mRemoteCameraPlayer1: RemoteCameraPlayer? = null
    private var mRemoteCameraPlayer2: RemoteCameraPlayer? = null
    /**
     * Starts muted; setMute acts only when the value changes, so the first unmute always takes
     * effect.
     */
    private var mMute = true
    /**
     * -1 means no quality has been chosen; sendQuality sends nothing while it is -1.
     */
    private var mQuality = -1
    private var mCurrentCameraType = -1
    private var mCurrentCameraChan = -1

    private val mXmConnectionClient: IXmConnectionClient
    private val mHualaiTutkHelper: HualaiTutkHelper

    /**
     * Receives all stream events for this player; startPlayPre installs it on the client and
     * releaseClient detaches it.
     */
    private val mCameraPlayerListener: ICameraPlayerListener = object : ICameraPlayerListener {
        override fun onProgress(progress: Int) {
            mProgress = progress
        }

        override fun onPause() {
        }

        override fun onResume() {
        }

        override fun onVideoData(frameData: ByteArray, stampReference: ByteArray) {
            // Only the first frame after a start matters here; later frames return at once.
            if (isFirstFrame()) {
                return
            }

            // Without a panel callback the frame is not marked, so a later frame can still count
            // as the first one.
            if (mPanelPlayCallback != null) {
                isFirstFrame = true

                mProgressAnimator?.let {
                    if (it.isStarted) {
                        // The end is posted to mHandler, the same main-looper handler that starts
                        // the animator, so start and end run on one thread.
                        mHandler.post { mProgressAnimator?.end() }
                    }
                }

                mPanelPlayCallback?.onFirstFrame()
                AvLog.logOnAll2(TAG, "onFirstFrame")
            }
        }

        override fun onAudioData(frameData: ByteArray?, stampReference: ByteArray?) {
            if (frameData == null) {
                return
            }
            if (stampReference == null) {
                return
            }

            // The header fields are read from stampReference at byte offsets 8, 16, 18, 0 and 12
            // before the mute check, so a frame of 20 bytes or more is expected even when it is
            // dropped.
            val flag = Packet.byteArrayToInt(stampReference, 8, false)
            val frameIndex = Packet.byteArrayToShort(stampReference, 16, false)
            val subFrameIndex = Packet.byteArrayToShort(stampReference, 18, false)
            val code = Packet.byteArrayToShort(stampReference, 0, false)
            val stamp = Packet.byteArrayToInt(stampReference, 12, false).toLong()

            if (mMute) return
            // When isIjkAudio is set, audio is handled by the RemoteCameraPlayer (setMute routes
            // there too), so the engine is skipped.
            if (mCameraDevice.isIjkAudio) return
            mAudioEngine?.playAudio(
                frameData, stamp, code.toInt(),
                flag, frameIndex, subFrameIndex,
            )
        }

        override fun onRdtDataReceived(data: ByteArray?) {
        }

        override fun onCtrlData(type: Int, data: ByteArray?) {
            AvLog.logOnAllFormatted(TAG, "onCtrlData %d", type)
            // Type 256 goes to the helper only when the client is a TuTkClient. A 256 on any other
            // client falls through to the panel callback.
            if (type == 256 && mXmConnectionClient is TuTkClient) {
                mHualaiTutkHelper.onCtrlData((mXmConnectionClient as TuTkClient).p2PInfo,
                    mXmConnectionClient, type, data)
            } else if (type == 263) {
                if (mCallCallback != null) {
                    var state: Int
                    // The payload is a decimal string. A non-numeric payload is logged and becomes
                    // 0, which counts as success. For example "-1" fails as already in call, "-5"
                    // fails as other error, and "3" starts the call.
                    val respCode = String(data!!)
                    state = try {
                        respCode.toInt()
                    } catch (ex: java.lang.Exception) {
                        AvLog.logOnAllFormatted(TAG, "MISS_CMD_SPEAKER_START_RESP not int %s",
                            respCode)
                        0
                    }
                    if (state >= 0) {
                        onCallStart()
                    } else if (state == CALL_RESP_ALREADY_IN_CALL) {
                        mCallCallback?.onFailed(CALL_RESP_ALREADY_IN_CALL,
                            null)
                    } else {
                        mCallCallback?.onFailed(CALL_RESP_ERROR_OTHER,
                            null)
                    }
                    // The pending call callback is consumed on every outcome, so a repeated
                    // response cannot call it twice.
                    mCallCallback = null
                }
            } else {
                mPanelPlayCallback?.onCtrlData(mCameraDevice.fullDid, type, data)
            }
        }

        override fun onError(code: Int, msg: String?) {
            sendErrorInfo(code, msg)
        }

        override fun onRetry(errorCode: Int, errorMsg: String, numberOfRetries: Int) {
        }

        override fun onConnected() {
            // For non-MISS models that isHualaiCamera matches, the helper drives the stream after
            // connecting instead of the video/audio commands below.
            if (!mCameraDevice.supportMISS && DeviceModelManager.getInstance()
                    .isHualaiCamera(mCameraDevice.model)) {
                mHualaiTutkHelper.onConnected(mXmConnectionClient)
                return
            }
            AvLog.logOnAll2(TAG, "onConnected")
            // setAutoVideo(false) in the connect paths means the video start is sent here,
            // followed by the current mute state.
            sendVideoStart()
            sendAudio()
        }

        override fun onDisConnected() {
            AvLog.logOnAll2(TAG, "onDisConnected")
        }

        override fun onDisconnectedWithCode(code: Int) {
            sendErrorInfo(code, "onDisconnectedWithCode")
        }
    }

    /**
     * Adds "sub_did" only for child devices, so the same command can address a sub-device through
     * the parent's connection.
     */
    private fun checkAddSubDid(jsonObject: JSONObject) {
        if (mCameraDevice.isChild) {
            try {
                jsonObject.put("sub_did", mCameraDevice.did)
            } catch (e: JSONException) {
                AvLog.errorFormatted(TAG,"jsonException %s", e.toString())
            }
        }
    }

    /**
     * Returns true when it has started an asynchronous wake-up; startPlay then returns and the
     * connect happens in onSuccess. On failure it retries through MSG_CHECK_WAKE_UP after 400 ms,
     * at most 3 times, and never after error -2. Trace: failures at counts 0, 1 and 2 each retry,
     * and the fourth failure resets the count and reports an error.
     */
    private fun checkWakeup(): Boolean {
        if (!ApiHolder.getApi().isLowPowerCameraModel(mCameraDevice.model) && !mCameraDevice.isLowPowerCamera) {
            return false
        }
        mCameraDevice.callMethod(
            "wakeup_host", JSONObject(), object : Callback<String> {
                override fun onFailure(error: Int, s: String) {
                    AvLog.logOnAll2(TAG,
                        "wakeup_host onFailure $error $s")
                    if (mWakeUpTimes < 3 && error != -2) {
                        mWakeUpTimes++
                        mHandler.sendEmptyMessageDelayed(MSG_CHECK_WAKE_UP, 400)
                    } else {
                        mWakeUpTimes = 0
                        sendErrorInfo(error, "wake up failed")
                    }
                }

                override fun onSuccess(s: String?) {
                    AvLog.logOnAll2(TAG,
                        "wakeup_host onSuccess $s")
                    startXmConnectionClient()
                    mWakeUpTimes = 0
                }
            },
            null
        )
        return true
    }

    private fun getSingleParams(key: String, value: Any): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(key, value)
        } catch (e: JSONException) {
            AvLog.error(TAG, "JSONException:" + e.localizedMessage)
        }
        return jsonObject
    }

    /**
     * Builds quality fields for both streams. Type -2 fills both with mQuality, type 0 fills only
     * "videoquality", and any other type, e.g. 1, fills only "videoquality2"; the unused field
     * gets -1.
     */
    private fun getSwitchCameraParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                "videoquality",
                if (mCurrentCameraType == -2 || mCurrentCameraType == 0) mQuality else -1
            )
            jsonObject.put(
                "videoquality2",
                if (mCurrentCameraType == -2 || mCurrentCameraType != 0) mQuality else -1
            )
        } catch (e: JSONException) {
            // A JSONException here is rethrown as RuntimeException, unlike the other builders,
            // which log and continue.
            throw RuntimeException(e)
        }
        return jsonObject.toString()
    }

    /**
     * Creates the engine lazily, once. Its sender forwards captured audio through the connection
     * client, so the engine depends on the client created in init.
     */
    private fun initAudioEngine() {
        if (mAudioEngine == null) {
            mAudioEngine = AudioEngine(
                CameraSdkConfig.getContext(),
                mCameraDevice.model
            ).apply {
                setAudioSender { audioData, length ->
                    mXmConnectionClient.sendAudioData(audioData, length)
                }
            }
        }
    }

    /**
     * Reached either from the 263 response (MISS) or from the send callback in streamStartCall
     * (non-MISS). It reports success, then unmutes, which starts playback and sends the audio
     * command, and then configures the engine and starts sending.
     */
    private fun onCallStart() {
        AvLog.logOnAll2(TAG, "onCallStart")
        mCallCallback?.onSuccess(null, null)
        mCallCallback = null

        mXmConnectionClient.setCallStatus(true)
        isCalling = true
        setMute(false)

        initAudioEngine()
        AvLog.logOnAll2(TAG, "onCallStart2")

        mAudioEngine?.let { engine ->
            engine.configure(
                mCameraDevice.audioSampleRateFlag,
                1,
                0,
                mCameraDevice.audioType
            )
            engine.startSending(true)
            AvLog.logOnAll2(TAG, "onCallStart3")
        }
    }

    private fun releaseSwitchPlayer() {
        mRemoteCameraPlayer1?.release()
        mRemoteCameraPlayer1 = null
        mRemoteCameraPlayer2?.release()
        mRemoteCameraPlayer2 = null
    }

    /**
     * Tells the camera the current mute state: 260 when unmuted and 261 when muted. Nothing is
     * sent for the same non-MISS models that onConnected hands to the helper.
     */
    private fun sendAudio() {
        if (!mCameraDevice.supportMISS && DeviceModelManager.getInstance()
                .isHualaiCamera(mCameraDevice.model)
        ) {
            return
        }

        val type = if (!mMute) 260 else 261
        val jsonObject = JSONObject()
        checkAddSubDid(jsonObject)
        mXmConnectionClient.sendP2pCmd(type, jsonObject.toString(), null)
    }

    /**
     * Clears the playing and first-frame flags every time. Only the first call after a start stops
     * playback and notifies the callback. Because it passes mPanelPlayCallback to stopPlay, the
     * owner check there always passes.
     */
    private fun sendErrorInfo(error: Int, msg: String?) {
        AvLog.logOnAll2(TAG, "sendErrorInfo code:$error  $msg $mSendErrorState")

        isFirstFrame = false
        mIsPlaying = false
        if (!mSendErrorState) {
            mSendErrorState = true
            stopPlay(mPanelPlayCallback)

            mPanelPlayCallback?.onErrorInfo(error, msg)
        }
    }

    /**
     * Switch cameras send both stream qualities as JSON; other devices send a single
     * "videoquality", plus sub_did when needed.
     */
    private fun sendQuality() {
        if (mQuality != -1) {
            if (mCameraDevice.isSwitchCamera) {
                val startExtra = getSwitchCameraParams()
                mXmConnectionClient.sendP2pCmd(265, startExtra, null)
            } else {
                val singleParams = getSingleParams("videoquality", mQuality)
                checkAddSubDid(singleParams)
                mXmConnectionClient.sendP2pCmd(
                    265,
                    singleParams.toString(),
                    null
                )

            }
        }
    }

    private fun sendVideoCmd(start: Boolean) {
        if (start) {
            AvLog.logOnAll2(TAG, "startVideo")

            // For switch cameras the start command carries only the two quality fields from
            // getSwitchCameraParams; the model's start extras, mute and sub_did are not added.
            if (mCameraDevice.isSwitchCamera) {
                startSwitchCamera()
            } else {
                val startExtra =
                    DeviceModelManager.getStartExtra(
                        mCameraDevice.model,
                        mCameraDevice.fullDid
                    )
                try {
                    startExtra.put("videoquality", mQuality)
                    startExtra.put("enableaudio", if (mMute) 0 else 1)
                    checkAddSubDid(startExtra)
                } catch (e: JSONException) {
                    AvLog.errorFormatted(TAG, "jsonException %s", e.toString())
                }
                mXmConnectionClient.sendP2pCmd(
                    258,
                    startExtra.toString(),
                    null as XmActionCallback?
                )
                // The quality is sent again as 265 right after the start command.
                sendQuality()
            }
        } else {
            val jsonObject = JSONObject()
            checkAddSubDid(jsonObject)
            mXmConnectionClient.sendP2pCmd(
                259,
                jsonObject.toString(),
                null
            )
        }
    }

    /**
     * Marks playing before sending, so setQuality and switchCamera act from now on. It re-arms the
     * first-frame watchdog: after 60000 ms without a frame, the handler reports error -10.
     */
    private fun sendVideoStart() {
        mIsPlaying = true
        if (mCameraDevice.supportMISS) {
            sendVideoCmd(true)
        } else {
            mXmConnectionClient.resumeClient()
        }
        mHandler.removeMessages(MSG_CHECK_FIRST_FRAME)
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_FIRST_FRAME, CHECK_DELAY_MILLIS.toLong())
    }

    /**
     * Sets the buffer channel: -2 passes through, 0 stays 0 and any other type, e.g. 1, becomes
     * 10. These match the "_0" and "_10" buffer suffixes used in startSwitchCameraPlay.
     */
    private fun setChan(type: Int) {
        mCurrentCameraChan = type
        mCurrentCameraType = type
        AvLog.logOnAll2(TAG, "setChan $type")
        if (type == -2) {
            MjBuffer.setChan(mCameraDevice.did, type.toShort())
        } else {
            MjBuffer.setChan(mCameraDevice.did, if (type == 0) 0.toShort() else 10.toShort())
        }
    }

    /**
     * Must run before connecting: it cancels a pending disconnect, clears the error latch and
     * installs the listener so that no early events are lost.
     */
    private fun startPlayPre() {
        PanelConnectManager.instance().removeDisconnectMsg(mCameraDevice.fullDid)
        mSendErrorState = false
        mXmConnectionClient.setStreamClient(mCameraPlayerListener)

        // Over 6000 ms the animator runs from 1 to 100, but the reported value is min(animated,
        // mProgress). For example, animated 70 with mProgress 31 reports 31, and later ticks
        // report 31 again only if it changed, so progress waits on the connection.
        mProgressAnimator = ValueAnimator.ofInt(1, 100).apply {
            duration = 6000
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                mPanelPlayCallback?.let { callback ->
                    val p = mProgressAnimator?.animatedValue as Int
                    AvLog.debug(TAG, "onProgress $p $mProgress $mLastProgress")
                    val min = min(p, mProgress)
                    if (min != mLastProgress) {
                        mLastProgress = min
                        callback.onProgress(min)
                    }
                }
            }
        }
        // The first-frame flag is cleared on the handler. A frame that arrives before this runs is
        // still marked, and the flag is then reset.
        mHandler.post {
            isFirstFrame = false
            mProgressAnimator?.start()
        }
    }

    private fun startSwitchCamera() {
        if (mCameraDevice.isSwitchCamera) {
            val startExtra = getSwitchCameraParams()
            mXmConnectionClient.sendP2pCmd(258, startExtra, null)
        }
    }

    /**
     * If not connected, it sets the progress floor to 31, turns off auto video, pushes the MAC and
     * LAN info into the P2P info and connects; onConnected then starts the video. If already
     * connected, it replays a known video size, sets the floor to 91 and starts at once.
     */
    private fun startXmConnectionClient() {
        if (!mXmConnectionClient.isConnected) {
            mProgress = 31
            mXmConnectionClient.setAutoVideo(false)
            val update = mCameraDevice.p2pInfo
            if (!TextUtils.isEmpty(mCameraDevice.mMac) && update is P2PInfoImp) {
                update.mMac = mCameraDevice.mMac
            }
            mXmConnectionClient.setLanInfo(
                mCameraDevice.mLanShareKey, mCameraDevice.mLanRemoteIP
            )
            mXmConnectionClient.updateInfo(update)
            mXmConnectionClient.startConnect(false, null, null)
        } else {
            if (mIsPlaying && mWidth > 0 && mHeight > 0) {
                mPanelPlayCallback?.setVideoSize(mWidth, mHeight)
                AvLog.logOnAll2(TAG, "already playing")
            }
            mProgress = 91
            sendVideoStart()
        }
    }


    /**
     * Non-MISS devices treat send success as the call start. MISS devices wait for the 263 reply
     * in onCtrlData. Failures go straight to the caller's callback.
     */
    private fun streamStartCall(xmActionCallback: XmActionCallback?) {
        val startCall = getSingleParams("speakerStart", 1)
        checkAddSubDid(startCall)

        mXmConnectionClient.sendP2pCmd(262,
            startCall.toString(),
            object : XmActionCallback {
                override fun onSuccess(type: String?, data: Any?) {
                    if (!mCameraDevice.supportMISS) {
                        onCallStart()
                    }
                }

                override fun onFailed(errorCode: Int, errorMsg: String?) {
                    xmActionCallback?.onFailed(errorCode, errorMsg)
                }
            })
    }

    override fun isFirstFrame(): Boolean {
        return isFirstFrame
    }

    /**
     * IJK-audio devices mute through the RemoteCameraPlayer for this fullDid; others start or stop
     * engine playback. The camera is told the new state only while connected.
     */
    override fun setMute(mute: Boolean) {
        if (mMute != mute) {
            mMute = mute
            if (mCameraDevice.isIjkAudio) {
                mRemoteCameraPlayer = RemoteCameraPlayer.get(mCameraDevice.fullDid)
                mRemoteCameraPlayer?.setMute(mute)
            } else {
                if (!mute) { // true = start playing
                    initAudioEngine()
                    mAudioEngine?.startPlayback()
                } else { // false = mute audio
                    mAudioEngine?.let {
                        it.stopPlay()
                    }
                }
            }
            if (mXmConnectionClient.isConnected) {
                sendAudio()
            }
        }
    }

    /**
     * Only stores the quality while not playing; sendVideoCmd sends it with the next start. The
     * callback is not used.
     */
    override fun setQuality(quality: Int, callback: XmActionCallback?) {
        mQuality = quality
        if (mIsPlaying) {
            sendQuality()
        }
    }

    override fun setVoiceType(type: Int) {
        initAudioEngine()
        mAudioEngine?.setEffectMode(
            mCameraDevice.audioSampleRateFlag,
            1,
            type
        )
    }

    /**
     * Stores the callback before sending, because the 263 reply in onCtrlData reads it.
     */
    override fun startCall(callback: XmActionCallback?) {
        mCallCallback = callback
        streamStartCall(callback)
    }

    override fun startPlay(surface: Surface?, callback: IPanelPlayCallback?) {
        mPanelPlayCallback = callback
        AvLog.logOnAllFormatted(TAG, "FIRST_RENDER:startPlay connected %b keyEmpty:%b ipEmpty:%b",
            mXmConnectionClient.isConnected, TextUtils.isEmpty(mCameraDevice.mLanShareKey), TextUtils.isEmpty(mCameraDevice.mLanRemoteIP))
        // Switch cameras drop the dual players and set up the buffer. A previous "both" (-2)
        // channel also releases the single player before the channel is restored from prefs.
        if (mCameraDevice.isSwitchCamera) {
            releaseSwitchPlayer()
            if (mCurrentCameraChan == -2) {
                mRemoteCameraPlayer?.release()
            }
            MjBuffer.init(
                CameraSdkConfig.appContext,
                mCameraDevice.fullDid
            )
            setChan(
                PanelSharePrefsManager.getCurrentCameraType(
                    mCameraDevice.did
                )
            )
        }
        startPlayPre()

        // The listener stores the size so that startXmConnectionClient can replay it when the
        // client is already connected.
        mRemoteCameraPlayer = RemoteCameraPlayer.get(mCameraDevice.fullDid)
        mRemoteCameraPlayer?.setVideoSizeListener { mp, width, height, sarNum, sarDen ->
            mWidth = width
            mHeight = height
            mPanelPlayCallback?.setVideoSize(width, height)
        }
        mRemoteCameraPlayer?.startPlay(
            surface,
            mCameraDevice.isIjkAudio,
            mCameraDevice
        )
        if (DeviceModelManager.getInstance().isSwitchCamera(mCameraDevice.model)) {
            setChan(
                PanelSharePrefsManager.getCurrentCameraType(
                    mCameraDevice.did
                )
            )
        }
        // Low-power cameras connect only after the wake-up succeeds.
        if (checkWakeup()) return
        startXmConnectionClient()
    }

    /**
     * Plays switch-camera streams on two views. currentType 0 plays only the front stream, 1 only
     * the back stream, and any other value, e.g. -2, both. isATop swaps which view gets which
     * stream. The buffer channel is set to -2, but mCurrentCameraType keeps currentType for the
     * quality params.
     */
    override fun startSwitchCameraPlay(
        currentType: Int,
        isATop: Boolean,
        ijkPlayer1: VideoView?, ijkPlayer2: VideoView?, callback: IPanelPlayCallback?
    ) {
        AvLog.logOnAll2(TAG,
            "FIRST_RENDER:startSwitchCameraPlay " + isATop + " type " + currentType + " connected " + mXmConnectionClient.isConnected + " " + ijkPlayer1 + " " + ijkPlayer2)
        MjBuffer.init(
            CameraSdkConfig.appContext,
            mCameraDevice.fullDid
        )
        val frontDid = mCameraDevice.fullDid + "_0"
        val backDid = mCameraDevice.fullDid + "_10"
        MjBuffer.init(CameraSdkConfig.appContext, frontDid)
        MjBuffer.enableGet(frontDid, 20, 10)
        MjBuffer.init(CameraSdkConfig.appContext, backDid)
        MjBuffer.enableGet(backDid, 20, 10)
        setChan(-2)

        mCurrentCameraType = currentType
        // encodeType is 2 when audioType is 1032 and 1 otherwise; it is passed unchanged to
        // startPlayWithParams.
        val encodeType = if (mCameraDevice.audioType == 1032) 2 else 1
        mPanelPlayCallback = callback

        startPlayPre()

        if (!mXmConnectionClient.isConnected) {
            mProgress = 31
            mXmConnectionClient.setAutoVideo(false)
            mXmConnectionClient.startConnect(false, null, null)
        } else {
            if (mIsPlaying && mWidth > 0 && mHeight > 0) {
                ijkPlayer1?.setVideoSize(mWidth, mHeight)
                ijkPlayer2?.setVideoSize(mWidth, mHeight)
                AvLog.logOnAll2(TAG, "already playing")
            }
            mProgress = 91
            sendVideoStart()
        }
        val playLeft = currentType != 1
        val playRight = currentType != 0
        if (playLeft) {
            val playerView = if (isATop) ijkPlayer2 else ijkPlayer1
            mRemoteCameraPlayer1 = RemoteCameraPlayer.get(frontDid)
            mRemoteCameraPlayer1?.setVideoSizeListener { mp, width, height, sarNum, sarDen ->
                mWidth = width
                mHeight = height
                playerView?.setVideoSize(mWidth, mHeight)
            }
            // Playback starts only once the view's surface is available, since it needs
            // playerView.surface.
            playerView?.checkWithSurfaceAvailableListener {
                mRemoteCameraPlayer1?.startPlayWithParams(
                    playerView.surface, false, encodeType,
                    if (mCameraDevice.isH264Model) 1 else 2, mCameraDevice.audioSampleRate,
                    2
                )
            }
        }
        if (playRight) {
            val playerView = if (isATop) ijkPlayer1 else ijkPlayer2
            mRemoteCameraPlayer2 = RemoteCameraPlayer.get(backDid)
            mRemoteCameraPlayer2?.setVideoSizeListener { mp, width, height, sarNum, sarDen ->
                mWidth = width
                mHeight = height
                playerView?.setVideoSize(mWidth, mHeight)
            }
            playerView?.checkWithSurfaceAvailableListener {
                mRemoteCameraPlayer2?.startPlayWithParams(
                    playerView.surface, false, encodeType,
                    if (mCameraDevice.isH264Model) 1 else 2, mCameraDevice.audioSampleRate,
                    2
                )
            }
        }
    }

    /**
     * Sends the stop only while a call is active, so repeated calls, such as the one in stopPlay,
     * do nothing.
     */
    override fun stopCall() {
        if (isCalling()) {
            val stopCall = getSingleParams("speakerStop", 1)
            checkAddSubDid(stopCall)
            mXmConnectionClient.sendP2pCmd(
                264,
                stopCall.toString(),
                null as XmActionCallback?
            )
            isCalling = false
            mAudioEngine?.stopSending()
        }
    }

    /**
     * Only the owning callback, or null as used by the registry and sendErrorInfo, can stop
     * playback; it returns false when another callback has taken over. Order: end the animator,
     * release the players, send the stop command if connected, mute, end any call, then cancel the
     * watchdog and wake-up retries.
     */
    override fun stopPlay(callback: IPanelPlayCallback?): Boolean {
        if (callback == null || mPanelPlayCallback === callback) {
            AvLog.logOnAll2(TAG, "stopPlay$callback")
            if (mProgressAnimator?.isStarted == true) {
                mHandler.post {
                    mProgressAnimator?.end()
                }
            }
            mIsPlaying = false
            mRemoteCameraPlayer?.release()
            mRemoteCameraPlayer = null
            releaseSwitchPlayer()
            if (mXmConnectionClient.isConnected) {
                sendVideoCmd(false)
            }
            setMute(true)
            stopCall()
            mHandler.removeMessages(MSG_CHECK_FIRST_FRAME)
            mHandler.removeMessages(MSG_CHECK_WAKE_UP)
            return true
        } else {
            AvLog.logOnAll2(TAG, "stopPlay already replace")
            return false
        }
    }

    /**
     * Type 0 releases the front player and type 1 the back player; other types release nothing.
     */
    override fun stopSwitchCameraPlay(currentType: Int, callback: IPanelPlayCallback?) {
        if (callback == null || mPanelPlayCallback == callback) {
            if (currentType == 0) {
                mRemoteCameraPlayer1?.release()
            }
            if (currentType == 1) {
                mRemoteCameraPlayer2?.release()
            }
        } else {
            AvLog.logOnAll2(TAG, "stopSwitchCameraPlay already replace")
        }
    }

    /**
     * Stores the channel always, but sends the switch start command only while playing.
     */
    override fun switchCamera(type: Int) {
        setChan(type)
        if (mIsPlaying) {
            startSwitchCamera()
        }
    }

    /**
     * Detaches the listener first, then hands the client to PanelConnectManager. force skips the
     * owner check.
     */
    override fun releaseClient(force: Boolean, callback: IPanelPlayCallback?) {
        if (force || callback == null || mPanelPlayCallback === callback) {
            AvLog.logOnAll2(TAG, "releaseClient$callback")
            mXmConnectionClient.releaseListener(mCameraPlayerListener)
            PanelConnectManager.instance().releaseClient(mCameraDevice, mXmConnectionClient, mCameraPlayerListener, force)
        } else {
            AvLog.logOnAll2(TAG, "releaseClient player already replace")
        }
    }

    override fun setDirection(direction: Int, callback: XmActionCallback?) {
        // One model gets an 8-byte binary command 4097 with the mapped direction in byte 0; all
        // others get JSON "operation" on 274.
        if ("chuangmi.camera.xiaobai" == mCameraDevice.model) {
            val data = ByteArray(8)
            data[0] = dirToByte(direction)
            data[1] = 0
            mXmConnectionClient.sendP2pCmd(4097, data, callback)
        } else {
            val params =
                getSingleParams("operation", direction)
            mXmConnectionClient.sendP2pCmd(
                274,
                params.toString(),
                callback
            )
        }
    }

    override fun isCalling(): Boolean {
        return isCalling
    }

    init {
        TAG = "APCP_"

        // Watchdog: error -10 only if playback is still marked, no frame has arrived and no error
        // was sent. MSG_CHECK_WAKE_UP repeats the wake-up call.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    MSG_CHECK_FIRST_FRAME -> if (mIsPlaying && !isFirstFrame && !mSendErrorState) {
                        sendErrorInfo(-10, "sendVideoStart timeout")
                    }
                    MSG_CHECK_WAKE_UP -> checkWakeup()
                }
            }
        }
        TAG += mCameraDevice.fullDid
        AvLog.debug(TAG, "create")
        // The connection comes from PanelConnectManager and may be shared; this player never
        // creates one itself.
        mXmConnectionClient = PanelConnectManager.instance()
            .getConnection(mCameraDevice, mCameraDevice.supportMISS)
        mHualaiTutkHelper = HualaiTutkHelper()
    }

    companion object {
        private const val CHECK_DELAY_MILLIS = 60000

        private const val MSG_CHECK_FIRST_FRAME = 1
        private const val MSG_CHECK_WAKE_UP = 2

        private val sAllCameraPlayers: MutableMap<String, AllPanelCameraPlayer> = HashMap()

        const val CALL_RESP_ALREADY_IN_CALL = -1
        const val CALL_RESP_ERROR_OTHER = -2

        /**
         * Stops and force-releases every player, then empties the registry.
         */
        @Synchronized
        fun clear() {
            AvLog.debug("AllPanelCameraPlayer", "clear sAllCameraPlayers " + sAllCameraPlayers.size)
            for (allCameraPlayer in sAllCameraPlayers.values) {
                allCameraPlayer.stopPlay(null)
                allCameraPlayer.releaseClient(true, null)
            }
            sAllCameraPlayers.clear()
        }

        @Synchronized
        fun getCameraClient(cameraDevice: PanelCameraDevice): AllPanelCameraPlayer {
            AvLog.debug("AllPanelCameraPlayer", "getCameraClient before")
            var allCameraPlayer = sAllCameraPlayers[cameraDevice.fullDid]
            if (allCameraPlayer == null) {
                allCameraPlayer = AllPanelCameraPlayer(cameraDevice)
                sAllCameraPlayers[cameraDevice.fullDid] = allCameraPlayer
            }
            return allCameraPlayer

        }

        /**
         * Removes one player by key, then stops it and force-releases its client.
         */
        fun release(did: String) {
            val remove: AllPanelCameraPlayer? = sAllCameraPlayers.remove(did)
            remove?.stopPlay(null)
            remove?.releaseClient(true, null)
        }

        @Synchronized
        fun clear(did: String) {
            AvLog.debug(
                "AllPanelCameraPlayer",
                "clear sAllCameraPlayers except $did " + sAllCameraPlayers.size
            )
            for ((key, allCameraPlayer) in sAllCameraPlayers) {
                if (!TextUtils.equals(did, key)) {
                    allCameraPlayer.stopPlay(null)
                    allCameraPlayer.releaseClient(true, null)
                }
            }
            val allCameraPlayer = sAllCameraPlayers[did]
            sAllCameraPlayers.clear()
            allCameraPlayer?.let { sAllCameraPlayers[did] = it }

        }

        /**
         * Maps a panel direction to the byte for the binary command: 1 gives 3, 3 gives 1, 4 gives
         * 2, and anything else, including 2, gives 6.
         */
        private fun dirToByte(dir: Int): Byte {
            when (dir) {
                1 -> return 3
                3 -> return 1
                4 -> return 2
                else -> return 6
            }
        }
    }
}
