/*
 * Forwards each tag and message unchanged to LogUtil.d, with no filtering or formatting.
 */
package com.xiaomi.smarthome.framework.log;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;

/**
 * Log lines kept for diagnosing grey (pre-release) builds; written to the debug log.
 */
public class LogUtilGrey {
    public static void log(String tag, String msg) {
        LogUtil.d(tag, msg);
    }
}
