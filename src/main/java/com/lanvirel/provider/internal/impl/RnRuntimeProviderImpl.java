/*
 * Supplies the React Native plugin runtime with the current device, its plugin record and info,
 * activity extras and file locations. Most of these are forwarded to RnSdkManager's runtime inject
 * API or to an IPluginFileManager built when the object is created. doGetDeviceConstants builds
 * the device constants through _getCurrentDeviceInfo, which fills a map via device2Map and then
 * adds plugin info such as pd_id and productName. device2Map flattens the DeviceStat and its
 * parent into string, number and boolean entries. isOwner decides where ownerId comes from when
 * the device has none.
 */
package com.lanvirel.provider.internal.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.lanvirel.provider.RnSdkManager;
import com.lanvirel.provider.internal.common.file.IPluginFileManager;
import com.lanvirel.provider.internal.common.file.PluginFileManagerFactory;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnRuntimeProvider;
import com.xiaomi.smarthome.framework.plugin.rn.log.MRnLog;
import com.xiaomi.smarthome.framework.plugin.rn.utils.PluginUtils;
import com.xiaomi.smarthome.library.crypto.MD5Util;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RnRuntimeProviderImpl implements IRnRuntimeProvider {
    private static final String TAG = "RnRuntimeProviderImpl";
    /**
     * Built once, while the object is constructed, from the device stat current at that moment;
     * the field initializer calls getDeviceStat, so RnSdkManager's runtime inject API must already
     * be set up by then.
     */
    IPluginFileManager mPluginFileManager = PluginFileManagerFactory.createPluginFileManager(getDeviceStat());

    /**
     * Null-safe text: null becomes "", a String is returned as is, and anything else uses
     * toString, with "" if that is null; e.g. Integer 5 gives "5".
     */
    private static final String NVL(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof String) {
            return (String) o;
        }
        String text = o.toString();
        return text != null ? text : "";
    }

    private static int PERMISSION_OWNER = 0x10;
    private static int PERMISSION_NONE_MASK = 0x1e;

    @Override
    public DeviceStat getDeviceStat() {
        return RnSdkManager.getInstance().getRuntimeInjectApi().getDeviceStat();
    }

    @Override
    public Map<String, Object> getConstantsFromInputRNRuntime(Object runtime) {
        return null;
    }

    @Override
    public Bundle getActivityBundle() {
        return RnSdkManager.getInstance().getRuntimeInjectApi().getActivityBundle();
    }

    /**
     * The param map is not read; a null activity means nothing is closed.
     */
    @Override
    public void closeCurrentPage(ReadableMap param, Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void sendEvent(String eventName, Object event) {
        RnSdkManager.getInstance().getRuntimeInjectApi().sendEvent(eventName, event);
    }

    @Override
    public File getTempFilesPath() {
        return mPluginFileManager.getTempFilesPath();
    }

    @Override
    public File getPluginFilesPath(Context hostContext, PluginPackageInfo info, DeviceStat device) {
        return mPluginFileManager.getPluginFilesPath(hostContext, info, device);
    }

    @Override
    public File getPluginDir(Context hostContext, PluginPackageInfo info) {
        return mPluginFileManager.getPluginDir(hostContext, info);
    }

    @Override
    public File getPluginDirWithDid(Context hostContext, PluginPackageInfo info, String did) {
        return mPluginFileManager.getPluginDirWithDid(hostContext, info, did);
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return mPluginFileManager.getSharedPreferences();
    }

    @Override
    public SharedPreferences getSharedPreferencesV2() {
        return mPluginFileManager.getSharedPreferencesV2();
    }

    @Override
    public PluginPackageInfo getPluginRecord() {
        return RnSdkManager.getInstance().getRuntimeInjectApi().getPluginRecord();
    }

    @Override
    public RnPluginDeviceInfo getPluginInfo() {
        return RnSdkManager.getInstance().getRuntimeInjectApi().getPluginInfo();
    }

    @Override
    public String getPluginBundlePath() {
        // Without a plugin record the path is empty; otherwise it is the resolved package path
        // with a trailing separator, e.g. ending in "/" on Android.
        PluginPackageInfo info = getPluginRecord();
        if (info == null) {
            return "";
        }
        return PluginUtils.getRnPackageRealPath(info.getPackagePath()) + File.separator;
    }

    @Override
    public String getSdkBundlePath() {
        return null;
    }

    @Override
    public Map<String, Object> doGetDeviceConstants() {
        return doGetConstants();
    }

    /**
     * Returns an empty map unless both the device stat and the plugin info are present; the
     * injectors are queried again on each getter call, hence the repeated null check on
     * pluginInfo.
     */
    private WritableMap _getCurrentDeviceInfo() {
        WritableMap deviceInfo = new WritableNativeMap();
        if (getDeviceStat() != null && getPluginInfo() != null) {
            device2Map(deviceInfo, getDeviceStat());
            RnPluginDeviceInfo pluginInfo = getPluginInfo();
            if (pluginInfo != null) {
                // Only the value 1 marks a voice device; 0, 2 or any other value gives false.
                boolean isVoiceDevice = (pluginInfo.mSupportVoiceCtrl == 1);
                deviceInfo.putBoolean("isVoiceDevice", isVoiceDevice);
                deviceInfo.putInt("pd_id", pluginInfo.mProductId);
                deviceInfo.putString("lastestPrivacyVersion", pluginInfo.mPrivacyVer);
                deviceInfo.putString("productName", pluginInfo.getName());
                MRnLog.i("MIOTDeviceModule", "MIOTDeviceModule,getCurrentDeviceInfo: pd_id="
                        + pluginInfo.mProductId + ",lastestPrivacyVersion=" + pluginInfo.mPrivacyVer);
            }
        }
        return deviceInfo;
    }

    /**
     * Writes the device's own fields, then nests its parent under parentDevice when parentId is
     * non-empty; the parent is converted with convertDeviceStat2Map, so a grandparent is not
     * included.
     */
    public static void device2Map(WritableMap devInfo, DeviceStat device) {
        convertDeviceStat2Map(devInfo, device);
        if (device != null && !TextUtils.isEmpty(device.parentId)) {
            WritableMap parentDeviceInfo = parentDvice2Map(device.parentId);
            devInfo.putMap("parentDevice", parentDeviceInfo);
        }
    }

    private Map<String, Object> doGetConstants() {
        // The constants map has one key, currentDevice, which holds an empty map when the device
        // or plugin info is missing.
        WritableMap currentDeviceInfo = _getCurrentDeviceInfo();
        Map<String, Object> constants = new HashMap<>();
        constants.put("currentDevice", currentDeviceInfo);
        return constants;
    }

    /**
     * Leaves the map untouched if either argument is null; text fields pass through NVL, so the
     * map carries "" rather than null.
     */
    private static void convertDeviceStat2Map(WritableMap devInfo, DeviceStat device) {
        if (device == null || devInfo == null) {
            return;
        }
        devInfo.putString("model", NVL(device.model));
        devInfo.putString("did", NVL(device.did));
        devInfo.putString("mac", NVL(device.mac));
        devInfo.putString("name", NVL(device.name));
        devInfo.putInt("permitLevel", device.permitLevel);
        devInfo.putString("extrainfo", NVL(device.extrainfo));
        devInfo.putString("ownerName", NVL(device.ownerName));
        // An owner with no stored ownerId gets the host provider's account id instead; a non-owner
        // with an empty ownerId gets "".
        if (TextUtils.isEmpty(device.ownerId) && isOwner(device.permitLevel)) {
            devInfo.putString("ownerId", NVL(RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider().getAccountId()));
        } else {
            devInfo.putString("ownerId", NVL(device.ownerId));
        }
        devInfo.putString("bssid", NVL(device.bssid));
        devInfo.putString("deviceIconReal", NVL(device.deviceIconReal));
        // iconURL repeats deviceIconReal under a second key.
        devInfo.putString("iconURL", NVL(device.deviceIconReal));
        devInfo.putString("event", NVL(device.event));
        devInfo.putString("ip", NVL(device.ip));
        devInfo.putBoolean("isOnline", device.isOnline);
        devInfo.putInt("isSetPinCode", device.isSetPinCode);
        devInfo.putString("parentId", NVL(device.parentId));
        devInfo.putString("parentModel", NVL(device.parentModel));
        devInfo.putString("lastModified", NVL(String.valueOf(device.lastModified)));
        // session is the MD5 digest of the token (empty when null) with a fixed suffix appended,
        // upper-cased; NVL keeps toUpperCase from running on a null digest.
        devInfo.putString("session", NVL(MD5Util.getMd5Digest(NVL(device.token) + "4E60D36E"))
                .toUpperCase());
        devInfo.putInt("location", device.location);
        // Coordinates are sent as text, e.g. 39.9 becomes "39.9".
        devInfo.putString("latitude", Double.toString(device.latitude));
        devInfo.putString("longitude", Double.toString(device.longitude));
        devInfo.putString("pid", NVL(String.valueOf(device.pid)));
        devInfo.putString("rssi", NVL(String.valueOf(device.rssi)));
        devInfo.putInt("resetFlag", device.resetFlag);
        devInfo.putString("ssid", NVL(device.ssid));
        devInfo.putString("version", NVL(device.version));
        devInfo.putInt("showMode", device.showMode);
        devInfo.putString("propInfo", NVL(device.propInfo));
        devInfo.putBoolean("isGrouped", device.isGrouped);
        // orderTime stays 0 for an empty string and falls back to 0 after logging when parsing
        // fails; e.g. "1600000000" gives 1.6E9 and "abc" gives 0.
        double orderTime = 0;
        if (!TextUtils.isEmpty(device.orderTimeJString)) {
            try {
                orderTime = Double.parseDouble(device.orderTimeJString);
            } catch (Exception e) {
                MRnLog.e(TAG, Log.getStackTraceString(e));
                orderTime = 0;
            }
        }
        devInfo.putDouble("orderTime", orderTime);
        devInfo.putBoolean("isNew", device.isNew);
    }

    /**
     * Looks up the parent by did through the framework's host provider; an empty parentId or a
     * null lookup result returns an empty map rather than null.
     */
    private static WritableMap parentDvice2Map(String parentId) {
        WritableMap parentDevInfo = Arguments.createMap();
        if (TextUtils.isEmpty(parentId)) {
            return parentDevInfo;
        }
        DeviceStat parentDevice = RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider().getDeviceByDid(parentId);
        convertDeviceStat2Map(parentDevInfo, parentDevice);
        return parentDevInfo;
    }

    /**
     * Only the 0x10 bit is tested, because 0x1e & 0x10 = 0x10; e.g. permitLevel 16 or 30 gives
     * true, while 4 or 14 gives false.
     */
    public static boolean isOwner(int permisson) {
        if ((permisson & PERMISSION_NONE_MASK & PERMISSION_OWNER) != 0) {
            return true;
        }
        return false;
    }
}
