/*
 * Forwards to CoreApi's build config, so CoreApi must have one set before getDeviceId is called.
 */
package com.xiaomi.smarthome.tv.core.utils;

import com.xiaomi.smarthome.tv.core.CoreApi;

/**
 * Build and device details of the host app, read through the IBuildConfig it set on CoreApi.
 */
public class BuildConfigUtils {

    public static String getDeviceId() {
        return CoreApi.getBuildConfig().getDeviceId();
    }
}
