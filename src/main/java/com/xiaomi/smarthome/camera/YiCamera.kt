package com.xiaomi.smarthome.camera

import app.av.AvLog
import app.av.CameraSdkConfig
import app.res.StringRes
import com.xiaomi.smarthome.camera.ctrl.core.CameraErrorCode

/**
 * Shared log tag for logd, so messages from this package can be filtered together.
 */
const val TAG = "YiCamera"

/**
 * Returns the localized message for a camera connection error code.
 */
fun getErrorString(code : Int, model: String) : String {
    // Codes other than 10, 1 and 12 all fall back to the generic failure message.
    val errorString : String = when(code) {
        10 -> {
            CameraSdkConfig.appContext.resources.getString(StringRes.camera_max_client_exceed)
        }
        1 -> {
            CameraSdkConfig.appContext.resources.getString(StringRes.device_offline)
        }
        12 -> {
            // The same code means "powered off" or "sleeping", depending on the model
            if (CameraErrorCode.isCameraPhysicsClose(model)) {
                CameraSdkConfig.appContext.resources.getString(StringRes.camera_power_close)
            } else {
                CameraSdkConfig.appContext.resources.getString(StringRes.camera_power_sleep)
            }
        }
        else -> {
            CameraSdkConfig.appContext.resources.getString(StringRes.yicamera_info_failed)
        }
    }
    return errorString
}

/**
 * Goes through AvLog under the shared tag rather than android.util.Log directly.
 */
fun logd(string: String) {
    AvLog.logOnAll2(TAG, string)
}
