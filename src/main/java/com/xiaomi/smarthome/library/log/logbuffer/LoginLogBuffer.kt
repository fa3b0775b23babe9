/*
 * Formats each entry as timestamp, tag and message into a ListCache built with 50, ignoring
 * logType and subType; dump joins the cached lines with newlines.
 */
package com.xiaomi.smarthome.library.log.logbuffer

import com.xiaomi.smarthome.library.common.util.ListCache
import com.xiaomi.smarthome.library.log.LogType
import java.text.SimpleDateFormat
import java.util.Date

class LoginLogBuffer : ILogBuffer {
    private val listCache = ListCache<String>(50)
    var sdf: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")


    /**
     * Writes share one SimpleDateFormat, which holds mutable state.
     */
    @Synchronized
    override fun writeLog(logType: Int, subType: String?, logTag: String?, message: String?) {
        listCache.add(sdf.format(Date(System.currentTimeMillis())) + " " + logTag + ": " + message)
    }

    override fun dump(): String {
        return listCache.toList().joinToString("\n")
    }

    override val logType: LogType
        get() = LogType.LOGIN

}
