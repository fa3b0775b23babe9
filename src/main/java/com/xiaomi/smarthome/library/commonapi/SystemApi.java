/*
 * One eagerly built instance serves the getters, while isMiui is static. Each getter reads the
 * platform on every call and turns a missing value or a failure into "" or 0 rather than throwing.
 * Build fields and package info come straight from Android. The device id comes from
 * AndroidIdCompat and, for the European servers, is hashed through SHA1Util.
 */
package com.xiaomi.smarthome.library.commonapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.smarthome.library.crypto.SHA1Util;
import com.xiaomi.smarthome.library.deviceId.AndroidIdCompat;

/**
 * Facts about the system and the app, as the User-Agent and the settings screens show them.
 */
public class SystemApi {
    private static final SystemApi INSTANCE = new SystemApi();

    public static SystemApi getInstance() {
        return INSTANCE;
    }

    /** True on a MIUI system (it sets ro.miui.ui.version.name). */
    public static boolean isMiui() {
        // systemProperty returns null when reflection fails, and isEmpty treats null like "", so
        // any failure answers false.
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager and a null id both end as "", the same as the catch below,
            // so callers only need to test for empty.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            // no phone, or no permission to read it
            return "";
        }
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

    public String getAppVersion(Context context) {
        return getAppVersionName(context);
    }

    public String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is the int field; 0 means the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    /** The device's Android id. */
    public String getDeviceId(Context context) {
        String id = AndroidIdCompat.getAndroidId();
        return id == null ? "" : id;
    }

    /** The Android id; for the European servers its SHA-256. */
    public String getDeviceId(Context context, boolean europe) {
        // An empty id stays empty here, because getSHA2Digest returns "" for empty text; any other
        // id becomes 64 hex digits.
        return europe ? SHA1Util.getSHA2Digest(getDeviceId(context)) : getDeviceId(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // NameNotFoundException maps to null, which both version getters read as "no version".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String systemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection: the static
            // get(String) is invoked with a null receiver and its result is cast to String. Any
            // reflective failure gives null.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
