/*
 * Writes stat upload messages to LogUtil's error log under the caller's tag.
 */
package com.xiaomi.smarthome.stat.report;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;

/**
 * Log output of the stat log upload.
 */
public class StatLogUploader {

    public static void LOG(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
