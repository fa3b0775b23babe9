/*
 * Declares the general host API a React Native plugin uses. It covers device lookup and lists,
 * device method calls (callMethod plus FromLocal and FromCloud variants), smart-home API requests,
 * rooms, homes, scenes, privacy confirmations, message subscriptions and account data. Two
 * callback styles coexist: the React Native Callback, and the typed generic
 * com.xiaomi.smarthome.device.api.Callback. The generic Callback is used by modDeviceName,
 * getRecommendScenes, getBleGatewaySubDevices, callSmartHomeApi and setCommonUseDeviceSwitch.
 */
package com.xiaomi.smarthome.framework.plugin.rn.core.api;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IRnPluginHostApiProvider {

    String getVirtualGroupStatus(String did);

    boolean isLocalControlCanUse(String did);

    void setPrivacyConfirmation(String did, String key, String value, int type, int status, int version, String extra, int flag, Callback call);

    void getSubDevice(String did, String[] arr, Callback call);

    boolean isOutNetEnabled();

    void localPingWithCallback(String did, Callback callback);

    void modDeviceName(String did, String name, com.xiaomi.smarthome.device.api.Callback<Void> callback);

    /**
     * Paired with setNativePrivacyConfirmationVersion; both use the same key string and carry the
     * version as a String.
     */
    String getNativePrivacyConfirmationVersion(String key);

    void setNativePrivacyConfirmationVersion(String key, String version);

    void callMethod(DeviceStat stat, String did, String method, String param, String type, Callback callback);

    void getRoomList(boolean show, Callback callback);

    void addNewRoomWithName(String roomName, Callback callback);

    void editRoom(String did, String name, Callback callback);

    JSONArray getDeviceProp(String did);

    void requestAuthorizedDeviceListData(String did, Callback call);

    void loadAccountInfo(String src, Callback call);

    Map<String, Object> getServiceConstants(ReactApplicationContext reactContext, PluginPackageInfo info);

    String getHomeList();

    List<String> getRoomNames(List<String> list);

    String getAccountId();

    String getHomeDeviceList();

    /**
     * Argument order differs from unsubscribeMessages: here count precedes ids, while there ids
     * precede count and a title follows, so the two calls cannot share an argument list.
     */
    void subscribeMessages(ReactApplicationContext reactContext, String from, int count, ReadableArray ids, Callback callback);

    void unsubscribeMessages(String from, ReadableArray ids, int count, String title, Callback callback);

    DeviceStat getDeviceByDid(String did);

    List<DeviceStat> getDeviceList();

    void getVersion(DeviceStat stat, boolean force, Callback call);

    void delScenes(String id, List<String> list, Callback call);

    void getRecommendScenes(String did, String model, com.xiaomi.smarthome.device.api.Callback<JSONObject> call);

    void editSceneV2(String sceneKey, int sceneType, String sceneName, String appExtractAction, String is_canceled, String deviceId, JSONObject uiConfig, JSONArray prop, Callback callback);

    void getBleGatewaySubDevices(List<String> dids, List<String> models, com.xiaomi.smarthome.device.api.Callback<List<DeviceStat>> call);

    List<DeviceStat> getBleGatewayDeviceList();

    void reportDeviceGPSInfo(DeviceStat stat, Callback call);

    /**
     * callMethodFromLocal and callMethodFromCloud have the same signature, including timeout as a
     * String, so a caller picks the route only by which method it calls.
     */
    void callMethodFromLocal(DeviceStat stat, String method, String params, String timeout, String noWifiMsg, Callback callback);

    void callMethodFromCloud(DeviceStat stat, String method, String params, String timeout, String noWifiMsg, Callback callback);

    /**
     * Differs from the generic callSmartHomeApi only by letter case in the name: this one needs a
     * ReactApplicationContext and answers through a React Native Callback, while the other is
     * typed through a Parser<T>.
     */
    void callSmartHomeAPI(ReactApplicationContext reactContext, String method, String params, String timeout, Callback callback);

    <T> void callSmartHomeApi(String path, String encryptedParams, String api, com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser);

    void setCommonUseDeviceSwitch(List<String> list, boolean flag, com.xiaomi.smarthome.device.api.Callback<Boolean> callback);

    /**
     * The returned Parser<String> fits callSmartHomeApi with T bound to String, so the response
     * arrives as a raw String.
     */
    Parser<String> getParserForRawResult();
}
