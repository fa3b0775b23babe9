/*
 * Reads a plugin's launch type from a Bundle and asks the framework's report provider whether to
 * trace the open.
 */
package com.xiaomi.smarthome.framework.plugin.rn.report;

import android.os.Bundle;

import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;

public class RnTracePluginOpen {
    public static int getLaunchType(Bundle bundle, int defaultValue) {
        // A null Bundle, or a missing "package_msgType" key, yields defaultValue.
        return bundle != null ? bundle.getInt("package_msgType", defaultValue) : defaultValue;
    }

    public static boolean needTrace(int launchType, String packageId) {
        return RnFrameworkInitManager.getInstance().getRnReportProvider().needTrace(launchType, packageId);
    }
}
