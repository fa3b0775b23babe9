/*
 * Declares the host services a React Native plugin bridge can call: URL host checks, cloud and
 * server API calls, homepage and guide settings, stats and logs, screenshots and privacy actions.
 * Calls that take a bridge Callback deliver their result through it. The others return a boolean,
 * String, int or Bitmap directly, or return nothing. Many take a ReadableMap of options coming
 * from the script side.
 */
package com.xiaomi.smarthome.framework.plugin.rn.common.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;

public interface IRnCommonProvider {

    boolean isInvalidHost(String url);

    boolean isInWhiteListHost(String url);

    void openRecommendSceneDetail(Activity context, ReadableMap options);

    void callMiCloudAPI(Activity context, String serverName, String api, ReadableMap options, ReadableMap okhttpOptions, Callback callback);

    void requestAuthForAlexaVoiceService(ReadableMap map, Callback callback);

    String getCurSdkVersion();

    void setHomepageSettings(String key, ReadableMap map);

    /**
     * Takes the same key as setHomepageSettings, but the value comes back through the callback
     * rather than as a return value.
     */
    void getHomepageSettings(String key, Callback callback);

    void addStat(DeviceStat deviceStat, PluginPackageInfo pluginPackageInfo, String activityClass, String name, ReadableMap params);

    void addLog(DeviceStat deviceStat, String name, String event);

    void callSpecificAPI(String serverName, String method, String command, ReadableMap map, Callback callback);

    void getCustomPluginInfo(String pluginId, Callback callback);

    void getTvList(Callback callback);

    String getDeveloperName(long developerUserid, long userId);

    void updateConfig();

    int getDeviceLevel(boolean isLocal);

    Bitmap screenShotLong(View view);

    void reportEvent(DeviceStat deviceStat, PluginPackageInfo pluginPackageInfo, String eventName, ReadableMap map);

    void revokePrivacyLicense(Activity context, DeviceStat deviceStat, Callback callback);

    void recycleMiWifiResource();

    /**
     * The parameter is a plain String despite its constant-style name, and the matching setter
     * pairs a key with a boolean.
     */
    boolean getSTDGuideSettings(String STD_LAST_SHOW_DATE);

    void setSTDGuideSettings(String key, boolean value);

    void reportMJFStatLog(String eventName, ReadableMap args);

    String getPluginPackageInfoForCrash(PluginPackageInfo pluginPackageInfo, String methodName, String projectName);
}
