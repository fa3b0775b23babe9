/*
 * Counts wrong PIN entries per device id in a private preferences file, keeping the time of the
 * first miss under "start_" and the tries left under "left_". The window check in
 * getTimeLeftToRefreshRetryTimes decides everything: once it reads zero, getLeftRetryTimes reports
 * the full count whatever is stored, and decrementRetryTimes starts a new window.
 */
package com.xiaomi.cameragroup.utils

import android.content.Context
import app.av.CameraSdkConfig
import com.velvavio.camera.BaseCameraDevice

/**
 * PIN retries of a camera: MAX_RETRY_TIMES wrong codes within BANED_TIME of the first one lock the
 * input until that time has passed; then the tries are refreshed. Kept in SharedPreferences, so
 * callers run it off the main thread.
 */
object CameraPinCodeHelper {
    const val BANED_TIME_MIN = 10
    const val BANED_TIME = BANED_TIME_MIN * 60 * 1000L
    private const val MAX_RETRY_TIMES = 5

    private fun prefs() = CameraSdkConfig.getAppContext().getSharedPreferences("camera_pin_retry", Context.MODE_PRIVATE)

    fun getTimeLeftToRefreshRetryTimes(device: BaseCameraDevice?): Long {
        val start = prefs().getLong("start_" + device?.did, 0L)
        return if (start == 0L) 0L else maxOf(0L, start + BANED_TIME - System.currentTimeMillis())
    }

    fun getLeftRetryTimes(device: BaseCameraDevice?): Int =
        if (getTimeLeftToRefreshRetryTimes(device) == 0L) MAX_RETRY_TIMES
        else prefs().getInt("left_" + device?.did, MAX_RETRY_TIMES)

    fun decrementRetryTimes(device: BaseCameraDevice?) {
        // The count is read before a new start is stamped, so a lapsed window counts down from
        // MAX_RETRY_TIMES: the first miss stores start=now and left=4, and the fifth miss within
        // 600000 ms stores 0.
        val left = getLeftRetryTimes(device)
        val editor = prefs().edit()
        if (getTimeLeftToRefreshRetryTimes(device) == 0L) {
            editor.putLong("start_" + device?.did, System.currentTimeMillis())
        }
        editor.putInt("left_" + device?.did, maxOf(0, left - 1)).apply()
    }

    fun resetRetryTimes(device: BaseCameraDevice?) {
        prefs().edit().remove("start_" + device?.did).remove("left_" + device?.did).apply()
    }
}
