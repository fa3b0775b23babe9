/*
 * Fallback for the common provider interface, installed by RnFrameworkInitManager whenever no real
 * implementation is supplied. Every void method is empty and never calls the Callback it is given,
 * so a caller waiting on that callback gets no answer. Query methods return fixed values: null for
 * the Bitmap and most strings, false for the boolean checks, 0 for getDeviceLevel and "0" for
 * getCurSdkVersion.
 */
package com.xiaomi.smarthome.framework.plugin.rn.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.framework.plugin.rn.common.api.IRnCommonProvider;

public class DefaultRnCommonProvider implements IRnCommonProvider {

    @Override
    public void requestAuthForAlexaVoiceService(ReadableMap param, Callback callback) {

    }

    @Override
    public void callMiCloudAPI(Activity activity, String path, String method, ReadableMap data, ReadableMap opt, Callback callback) {

    }

    @Override
    public void reportMJFStatLog(String key, ReadableMap params) {

    }

    @Override
    public void addLog(DeviceStat stat, String level, String msg) {

    }

    @Override
    public void addStat(DeviceStat stat, PluginPackageInfo pluginPackageInfo, String deviceId, String key, ReadableMap params) {

    }

    @Override
    public void reportEvent(DeviceStat stat, PluginPackageInfo pluginPackageInfo, String deviceId, ReadableMap params) {

    }

    @Override
    public void revokePrivacyLicense(Activity activity, DeviceStat stat, Callback callback) {

    }

    /**
     * Returns null, so callers must handle a missing bitmap.
     */
    @Override
    public Bitmap screenShotLong(View v) {
        return null;
    }

    @Override
    public int getDeviceLevel(boolean single) {
        return 0;
    }

    @Override
    public void getTvList(Callback callback) {

    }

    /**
     * Both host checks answer false for every host, including null, since the argument is never
     * read.
     */
    @Override
    public boolean isInWhiteListHost(String host) {
        return false;
    }

    @Override
    public boolean isInvalidHost(String host) {
        return false;
    }

    @Override
    public String getDeveloperName(long userId, long developerId) {
        return null;
    }

    @Override
    public void updateConfig() {

    }

    @Override
    public void recycleMiWifiResource() {

    }

    @Override
    public void getCustomPluginInfo(String localId, Callback callback) {

    }

    @Override
    public void setHomepageSettings(String key, ReadableMap map) {

    }

    @Override
    public void getHomepageSettings(String key, Callback callback) {

    }

    @Override
    public void setSTDGuideSettings(String key, boolean map) {

    }

    /**
     * Nothing passed to setSTDGuideSettings is kept, so this returns false regardless of earlier
     * calls.
     */
    @Override
    public boolean getSTDGuideSettings(String host) {
        return false;
    }

    @Override
    public void openRecommendSceneDetail(Activity activity, ReadableMap params) {

    }

    @Override
    public void callSpecificAPI(String method, String host, String deviceId, ReadableMap params, Callback callback) {

    }

    /**
     * A non-null string, unlike getDeveloperName and getPluginPackageInfoForCrash, so callers can
     * compare it without a null check.
     */
    @Override
    public String getCurSdkVersion() {
        return "0";
    }

    /**
     * Returns null whatever crash message is given.
     */
    @Override
    public String getPluginPackageInfoForCrash(PluginPackageInfo pluginPackageInfo, String host, String crashMsg) {
        return null;
    }
}
