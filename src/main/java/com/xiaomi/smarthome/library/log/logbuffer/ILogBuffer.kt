/*
 * Log store contract: write entries, dump them as text, report the matching LogType.
 */
package com.xiaomi.smarthome.library.log.logbuffer

import com.xiaomi.smarthome.library.log.LogType

interface ILogBuffer {

    fun writeLog(logType: Int, subType: String?, logTag: String?, message: String?)

    fun dump(): String

    //对应LogType
    val logType: LogType
}
