/*
 * Checks whether the control center app named by SMARTPANEL_PACKAGE_NAME is installed at a version
 * new enough to control a camera remotely.
 */
package com.xiaomi.smarthome.camera.remote;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ControlCenterUtils {
    public static final String SMARTPANEL_PACKAGE_NAME = "com.xiaomi.mitv.smartpanel";

    private static final int VELVAVIO_SUPPORT_REMOTE_CAMERA_VERSION = 130;  //支持遥控摄像头的
    public static int getAppVersion(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 means the package is not installed. Since -1 is below the threshold,
        // isControlCenterExist returns false when the app is missing.
        return -1;
    }

    public static boolean isControlCenterExist(Context context) {
        int smartPanelVersion = ControlCenterUtils.getAppVersion(context, SMARTPANEL_PACKAGE_NAME);
        // Example: version 130 or 131 passes, while 129 or a missing package (-1) fails.
        return smartPanelVersion >= VELVAVIO_SUPPORT_REMOTE_CAMERA_VERSION;
    }
}
