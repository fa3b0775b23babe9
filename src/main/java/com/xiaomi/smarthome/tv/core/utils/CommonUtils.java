/*
 * Small stateless checks on installed packages, the device's system features and the client's
 * sign-in mode. Each call asks the system or SmartHomeClient anew; nothing is cached.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xiaomi.smarthome.core.SmartHomeClient;

public class CommonUtils {

    /**
     * The versionCode of an installed package, -1 when it is not installed.
     */
    public static int getAppVersion(Context context, String packageName) {
        try {
            // Flag 0 asks for the bare package info. Only a missing package is turned into -1;
            // other exceptions propagate.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * True when the app signs in with the TV's system account, false when it signs in by QR code
     * (the client's third-login setting).
     */
    public static boolean isLoginBySystemAccount() {
        // getThirdLogin true means QR sign-in, so its value is inverted.
        return !SmartHomeClient.getThirdLogin();
    }

    /**
     * True when the TV has its voice assistant and shows picture-in-picture windows, so a voice
     * command can open a camera in a small window.
     */
    public static boolean isVoiceControlSupportPip(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Both features must be present; the first is a device-specific feature string checked
        // exactly as given.
        return packageManager.hasSystemFeature("mitv.hardware.xiaoai_mode")
                && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }
}
