/*
 * Each call checks one bit of the level mask before invoking the message lambda, so a disabled
 * level never builds the string. all, grey and raw pass their results to separate VelvaVioLog
 * methods, raw without the type, and the other methods forward to these.
 */
package com.xiaomi.smarthome.library.log

/**
 * description 封装logger的调用
 */
class MJLogWrapper constructor(
    val type: LogType,
    val tag: String,
    val level: Int
) {

    fun all(lazyMessage: () -> String) {
        // Level 6 skips this branch: 6 and 1 is 0.
        if (level and LEVEL_ALL == 0) {
            return
        }
        VelvaVioLog.writeLogOnAll(
            type,
            tag,
            lazyMessage()
        )
    }

    fun writeLog(lazyMessage: () -> String) = all(lazyMessage)

    fun writeLog(message: String) = all { message }

    fun logAll(lazyMessage: () -> String) = all(lazyMessage)

    fun logAll(message: String) = all { message }

    fun logGreyAndUnknown(lazyMessage: () -> String) = grey(lazyMessage)

    fun grey(lazyMessage: () -> String) {
        if (level and LEVEL_GREY == 0) {
            return
        }
        VelvaVioLog.writeLogOnGrey(type, tag, lazyMessage())
    }

    fun raw(lazyMessage: () -> String) {
        if (level and LEVEL_RAW == 0) {
            return
        }
        VelvaVioLog.onlyLogcat(tag, lazyMessage())
    }
}
