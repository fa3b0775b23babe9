/*
 * Reads version details from the installed package, falling back to the compiled BuildConfig
 * values when the package manager cannot supply them. It also provides BC, an IBuildConfig whose
 * every answer comes from BuildConfig, android.os.Build, a system property or a fixed string.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.xiaomi.smarthome.library.deviceId.AndroidIdCompat;
import com.xiaomi.smarthome.tv.BuildConfig;
import com.xiaomi.smarthome.tv.core.IBuildConfig;

/**
 * The app's build details: its version for the screens, and the IBuildConfig it hands to the core.
 */
public class BuildConfigUtils {

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * The installed version name, e.g. "2.6.9.110".
     */
    public static String getLiteralVersionInfo(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to the compiled VERSION_NAME when the package is not found or has no version
        // name.
        return info != null && info.versionName != null ? info.versionName : BuildConfig.VERSION_NAME;
    }

    /**
     * The version name with its version code, e.g. "2.6.9.110(281)".
     */
    public static String getFullLiteralVersionInfo(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The installed code is used under the same condition as the installed name, so both parts
        // come from one source. The package is queried once here and again inside
        // getLiteralVersionInfo.
        int versionCode = info != null && info.versionName != null ? info.versionCode : BuildConfig.VERSION_CODE;
        return getLiteralVersionInfo(context) + "(" + versionCode + ")";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 requests only the basic PackageInfo. A missing package turns into null here
            // instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Every method reads a constant or a system value, so instances hold no state and newInstance
     * can be called freely.
     */
    public static class BC implements IBuildConfig {

        public static BC newInstance() {
            return new BC();
        }

        @Override
        public String getAppVersion() {
            // The app version is reported as the version code, not the name, written as a decimal
            // string.
            return String.valueOf(BuildConfig.VERSION_CODE);
        }

        @Override
        public String getChannel() {
            return BuildConfig.CHANNEL;
        }

        /**
         * The TV's Android id.
         */
        @Override
        public String getDeviceId() {
            return AndroidIdCompat.getAndroidId();
        }

        @Override
        public String getDeviceModel() {
            return Build.MODEL;
        }

        /**
         * A TV has no telephony, so no IMEI.
         */
        @Override
        public String getImei() {
            return "";
        }

        @Override
        public String getImeiMd5() {
            // Empty, matching getImei.
            return "";
        }

        @Override
        public String getOSName() {
            return "Android";
        }

        @Override
        public String getOSVersion() {
            return Build.VERSION.RELEASE;
        }

        @Override
        public String getOsIncremental() {
            return Build.VERSION.INCREMENTAL;
        }

        @Override
        public String getUserAgent() {
            // The platform's default HTTP user agent property, which is null if unset.
            return System.getProperty("http.agent");
        }

        @Override
        public String getVersionName() {
            return BuildConfig.VERSION_NAME;
        }

        @Override
        public boolean isDebug() {
            return BuildConfig.DEBUG;
        }

        @Override
        public boolean isRelease() {
            // APP_RELEASE is a build flag separate from DEBUG, so isRelease need not equal
            // !isDebug.
            return BuildConfig.APP_RELEASE;
        }
    }
}
