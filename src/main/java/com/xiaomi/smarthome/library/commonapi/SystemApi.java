package com.xiaomi.smarthome.library.commonapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.xiaomi.smarthome.library.crypto.SHA1Util;

/**
 * Facts about the app, the system and the device.
 */
public class SystemApi {
    private static final SystemApi INSTANCE = new SystemApi();

    public static SystemApi getInstance() {
        return INSTANCE;
    }

    /** A MIUI system names its version in the system property ro.miui.ui.version.name. */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getAppVersion(Context context) {
        return getAppVersionName(context);
    }

    public int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public String getOsName() {
        return "Android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getOsIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /** Apps can no longer read the IMEI; the Android ID stands for the device. */
    public String getImei(Context context) {
        return getDeviceId(context);
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** For Europe the id goes out only as its SHA-256 hash. */
    public String getDeviceId(Context context, boolean europe) {
        String id = getDeviceId(context);
        return europe ? SHA1Util.getSHA2Digest(id) : id;
    }
}
