/*
 * Camera device that picks how power is read and drives the two-lens power bitmask. Spec devices
 * go through an ISpecDeviceHelper that SpecDeviceHelperObject's factory builds at construction.
 * getSpecPropertiesFromServer reports power through ICameraUpdatePropertyCallback, and falls back
 * to checkPower when the spec path does not answer. For two-lens devices the spec result is stored
 * in mSwitchPowerValue. isSwitchCameraOff and setSwitchCameraPowerOn then read and update that
 * value.
 */
package com.xiaomi.smarthome.camera.ctrl.core

import app.av.AvLog
import com.xiaomi.smarthome.camera.panel.config.PanelDeviceModelManager
import com.xiaomi.smarthome.camera.panel.core.PanelCameraDevice
import com.xiaomi.smarthome.device.api.Callback
import com.xiaomi.smarthome.device.api.DeviceStat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 摄像头设备，提供电源状态查询、双摄镜头电源设置及设备型号判断等方法
 */
open class CtrlCameraDevice(deviceStat: DeviceStat) : PanelCameraDevice(deviceStat) {
    /**
     * Evaluated in the constructor, so SpecDeviceHelperObject.setFactory must have run first, or
     * the lateinit access throws UninitializedPropertyAccessException.
     */
    private val mSpecHelper: ISpecDeviceHelper =
        SpecDeviceHelperObject.specFactory.create(deviceStat)

    // 双摄镜头电源位：0x02对应cameraType为0的镜头，0x01对应其他镜头
    var mSwitchPowerValue = 0x03

    companion object {
        private const val TAG = "CtrlCameraDevice"

        // 创米不同的接口
        const val METHOD_POWER_LVMI_PROP = "get_ipcprop"
        const val METHOD_POWER_CHUANGMI_PRO = "get_devicestatus"
        const val METHOD_POWER_CHUANGMI_GATEWAY = "get_camera_list"
        const val METHOD_POWER_COMMON = "get_prop"
    }

    var isPinCodeChecked = false

    private fun getPowerPropMethod(): String {
        // The first matching branch wins: Pro before gateway before Lvmi, with get_prop for all
        // others.
        return when {
            isChuangmiPro -> {
                METHOD_POWER_CHUANGMI_PRO
            }
            isChuangmiGateway -> {
                METHOD_POWER_CHUANGMI_GATEWAY
            }
            PanelDeviceModelManager.getInstance().isLvmiCamera(model) -> {
                METHOD_POWER_LVMI_PROP
            }
            else -> {
                METHOD_POWER_COMMON
            }
        }
    }

    /**
     * Gateway models use their own query. All others fetch the single property from
     * checkPowerPropParam with the RPC method from getPowerPropMethod.
     */
    fun checkPowerStatus(callback: Callback<Void>?) {
        if (PanelDeviceModelManager.getInstance().isChuangmiGateway(mDeviceStat.model)) {
            CtrlDeviceUtils.getPowerPropertyChuangmiGateway(this, callback)
        } else {
            cameraProperties.fetchProperties(arrayOf(checkPowerPropParam), getPowerPropMethod(), callback)
        }
    }


    /**
     * Non-spec devices go straight to callback.checkPower, and the spec path decides between
     * success, sleep error and checkPower.
     */
    fun getSpecPropertiesFromServer(callback: ICameraUpdatePropertyCallback) {
        if (!mSpecHelper.isSpecDevice()) {
            logd("getSpecPropertiesFromServer: spceDevice is null")
            callback.checkPower()
            return
        }
        mSpecHelper.getDeviceSpec(object : ISpecDeviceCallback {
            override fun onFailed() {
                // A failed spec read on a two-lens device with a LAN share key still counts as
                // both lenses on.
                if (mLanShareKey != null && isSwitchCamera) {
                    AvLog.logOnAll2(
                        TAG,
                        "switch camera witch share key pass power check"
                    )
                    callback.checkSuccess(true, true)
                } else {
                    callback.checkPower()
                }
            }

            override fun onSuccess(value: Any) {
                AvLog.logOnAll2(TAG, "getDeviceSpec $value")
                // Subscribes before reading the value, so the listener is registered even when the
                // value turns out to be unusable.
                callback.subscribePowerChangeListener(mSpecHelper.powerPropParam)
                if (isSwitchCamera) {
                    // An Int is the lens mask; for example 0x02 means lens 0 is on and lens 1 is
                    // off, so checkSuccess(true, false) is called.
                    if (value is Int) {
                        mSwitchPowerValue = value
                        callback.checkSuccess(
                            !isSwitchCameraOff(0),
                            !isSwitchCameraOff(1)
                        )
                    } else {
                        callback.showError(CameraErrorCode.ERROR_CODE_SLEEP)
                    }
                } else {
                    // Single-lens devices expect a Boolean: true means powered on, false is
                    // reported as sleep, and any other type falls back to checkPower.
                    if (value is Boolean) {
                        if (value) {
                            callback.checkSuccess(true, false)
                        } else {
                            callback.showError(CameraErrorCode.ERROR_CODE_SLEEP)
                        }
                    } else {
                        callback.checkPower()
                    }
                }
            }
        })
    }

    val isPowerOn: Boolean
        get() = if (isFengJingDoorRing) {
            cameraProperties.getIntProperty("online") == 1
        } else cameraProperties.isPowerOn()

    fun needUpdatePwd(): Boolean =
        if (mXYCameraDevice != null) mXYCameraDevice.needUpdatePwd() else !supportMISS && p2pInfo == null

    /**
     * 镜头电源已开启时直接返回true，否则设置镜头电源并返回是否成功
     */
    suspend fun setSwitchCameraPowerOn(cameraType: Int): Boolean {
        // If the lens is already on, nothing is sent and the result is true.
        return if (isSwitchCameraOff(cameraType)) {
            val powerFlag: Int
            // Lens 0 adds bit 0x02, -2 asks for both bits (0x03), and any other type adds 0x01.
            // For example, mask 0x01 with type 0 sends 0x03.
            powerFlag = when (cameraType) {
                -2 -> 0x01 or 0x02
                0 -> mSwitchPowerValue or 0x02
                else -> mSwitchPowerValue or 0x01
            }
            // Suspends until the helper reports back: a success resumes with true, and a failure
            // resumes with false.
            return suspendCancellableCoroutine { continuation ->
                mSpecHelper.setDeviceProp(did, powerFlag, object : ISpecDeviceCallback {
                    override fun onSuccess(value: Any) {
                        // Only an Int success value updates the mask; any success resumes.
                        if (value is Int) {
                            mSwitchPowerValue = value
                        }
                        continuation.resume(true)
                    }

                    override fun onFailed() {
                        continuation.resume(false)
                    }
                })
            }
        } else {
            true
        }


    }

    private val checkPowerPropParam: String
        get() = if (isFengJingDoorRing) "online" else "power"

    fun checkPinCode(pinCode: String?, callback: Callback<Void>?) {
        CtrlDeviceUtils.checkPinCode(this, pinCode, callback)
    }

    fun refreshPowerStatus(key: String?, value: Any?) {
        mSpecHelper.refreshPowerStatus(key, value)
    }

    /**
     * Type 0 tests bit 0x02 and every other type tests 0x01. With mask 0x01, type 0 is off and
     * type 1 is on.
     */
    fun isSwitchCameraOff(cameraType: Int): Boolean {
        return cameraType == 0 && mSwitchPowerValue and 0x02 == 0 || cameraType != 0 && mSwitchPowerValue and 0x01 == 0
    }

    val isTwoWayCall: Boolean
        get() = PanelDeviceModelManager.getInstance().isTwoWayCall(mDeviceStat.model)

    val isDoorRing: Boolean
        get() = PanelDeviceModelManager.getInstance().isDoorRingDevice(mDeviceStat.model)

    val isFengJingDoorRing: Boolean
        get() = PanelDeviceModelManager.getInstance().isFengJingDoorRing(mDeviceStat.model)

    val isSyvoLin: Boolean
        get() = PanelDeviceModelManager.getInstance().isSyvoLinCamera(mDeviceStat.model)

    val isChuangmiGateway: Boolean
        get() = PanelDeviceModelManager.getInstance().isChuangmiGateway(mDeviceStat.model)

    val isChuangmiPro: Boolean
        get() = PanelDeviceModelManager.getInstance().isChuangmiPro(mDeviceStat.model)

    fun needCheckPower(): Boolean {
        return PanelDeviceModelManager.getInstance().isFengJingDoorRing(model)
    }

    /**
     * Fixed at 30 for every model of this class.
     */
    override fun getFps(): Int {
        return 30
    }

    val isMsgReplyEnable: Boolean
        get() = mMissCameraConfigInfo != null && mMissCameraConfigInfo.msg_reply

    val isLoockCateye: Boolean
        get() = PanelDeviceModelManager.getInstance().isLoockCateyeDevice(mDeviceStat.model)

    val isNoNeedCheckPinCode: Boolean
        get() = model.contains("loock.lock")
}
