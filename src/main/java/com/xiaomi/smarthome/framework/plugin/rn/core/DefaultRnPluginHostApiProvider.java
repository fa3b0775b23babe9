/*
 * No-op implementation of IRnPluginHostApiProvider. Void methods ignore their arguments and never
 * call the bridge Callback or the typed device-api Callback they receive. Methods that return an
 * object return null. Of the two boolean queries, isLocalControlCanUse returns false while
 * isOutNetEnabled returns true. Lists, maps, JSON arrays and parsers come back as null rather than
 * empty, so callers must null-check before iterating or parsing.
 */
package com.xiaomi.smarthome.framework.plugin.rn.core;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnPluginHostApiProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultRnPluginHostApiProvider implements IRnPluginHostApiProvider {


    @Override
    public String getAccountId() {
        return null;
    }

    @Override
    public String getNativePrivacyConfirmationVersion(String version) {
        return null;
    }

    @Override
    public void setNativePrivacyConfirmationVersion(String key, String value) {

    }

    @Override
    public void loadAccountInfo(String key, Callback callback) {

    }

    /**
     * Null rather than an empty JSONArray, for any did.
     */
    @Override
    public JSONArray getDeviceProp(String did) {
        return null;
    }

    @Override
    public void getVersion(DeviceStat deviceStat, boolean isLocal, Callback callback) {

    }

    @Override
    public void reportDeviceGPSInfo(DeviceStat deviceStat, Callback callback) {

    }

    @Override
    public void callSmartHomeAPI(ReactApplicationContext reactContext, String method, String apiName, String params, Callback callback) {

    }

    @Override
    public void localPingWithCallback(String host, Callback callback) {

    }

    @Override
    public String getVirtualGroupStatus(String tmp) {
        return null;
    }

    @Override
    public void requestAuthorizedDeviceListData(final String key, final Callback callback) {

    }

    @Override
    public void callMethodFromLocal(DeviceStat deviceStat, String method, String in, String out, String pluginLocalApiPath, final Callback callback) {

    }

    /**
     * False for any did. A caller choosing between callMethodFromLocal and callMethodFromCloud by
     * this check takes the cloud path, which also does nothing here.
     */
    @Override
    public boolean isLocalControlCanUse(String did) {
        return false;
    }

    /**
     * Null rather than an empty list, so iterating the result without a check throws
     * NullPointerException.
     */
    @Override
    public List<DeviceStat> getDeviceList() {
        return null;
    }

    @Override
    public void callMethodFromCloud(DeviceStat deviceStat, String method, String in, String out, String pluginApiPath, final Callback callback) {

    }

    @Override
    public void callMethod(DeviceStat deviceStat, String method, String in, String out, String pluginApiPath, final Callback callback) {

    }

    /**
     * Null parser; passing it on to callSmartHomeApi has no effect here, since that method ignores
     * its parser.
     */
    @Override
    public Parser<String> getParserForRawResult() {
        return null;
    }

    @Override
    public List<DeviceStat> getBleGatewayDeviceList() {
        return null;
    }

    /**
     * pids and parentDidsAndMacs are not read, and the typed callback never receives a device
     * list.
     */
    @Override
    public void getBleGatewaySubDevices(List<String> pids, List<String> parentDidsAndMacs,
                                        final com.xiaomi.smarthome.device.api.Callback<List<DeviceStat>> callback) {
    }

    /**
     * The only method here whose answer is neither null nor false. It returns true on every call,
     * even though the call methods in this class send nothing.
     */
    @Override
    public boolean isOutNetEnabled() {
        return true;
    }


    @Override
    public void getSubDevice(String parentDid, String[] models, Callback callback) {

    }

    @Override
    public String getHomeList() {
        return null;
    }

    @Override
    public String getHomeDeviceList() {
        return null;
    }

    @Override
    public void getRoomList(boolean getFreshData, Callback callback) {

    }

    @Override
    public List<String> getRoomNames(List<String> param) {
        return null;
    }

    @Override
    public void addNewRoomWithName(String roomName, Callback callback) {

    }

    @Override
    public void getRecommendScenes(String model, String tid, final com.xiaomi.smarthome.device.api.Callback<JSONObject> callback) {

    }

    @Override
    public void editSceneV2(String id, int enable, String name, String latitude, String longtitude, String contextExtra, JSONObject timerJsonObject, JSONArray selectedDateArray, Callback callback) {

    }

    @Override
    public void editRoom(String homeId, String roomId, Callback callback) {

    }

    /**
     * Returns null, so a caller merging these into React Native module constants must skip or
     * replace the value.
     */
    @Override
    public Map<String, Object> getServiceConstants(ReactApplicationContext reactContext, PluginPackageInfo xmPluginPackageInfo) {
        return null;
    }

    /**
     * T only ties callback to parser; both are ignored, so no T is ever produced.
     */
    @Override
    public <T> void callSmartHomeApi(String method, String url, String body, com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
    }

    /**
     * This and unsubscribeMessages both do nothing, so they can be called in either order or
     * repeatedly.
     */
    @Override
    public void subscribeMessages(ReactApplicationContext reactContext, String accountId, int msgId,
                                  ReadableArray pKeys, final Callback callback) {
    }

    @Override
    public void unsubscribeMessages(final String accountId, final ReadableArray pKeys, final int msgId, final String appId, final Callback callback) {
    }

    @Override
    public void delScenes(String homeId, List<String> sceneIds, Callback callback) {
    }

    @Override
    public void modDeviceName(String modDeviceNameInfo, String modifyName, com.xiaomi.smarthome.device.api.Callback<Void> callback) {

    }

    /**
     * The eight values are discarded and callback is not invoked, so nothing is confirmed or
     * reported.
     */
    @Override
    public void setPrivacyConfirmation(String pluginId, String agreeId, String version, int result, int isReport, int isDisplay, String regionId, int privacyId, Callback callback) {

    }


    @Override
    public void setCommonUseDeviceSwitch(List<String> items, boolean set, final com.xiaomi.smarthome.device.api.Callback<Boolean> callback) {

    }

    /**
     * Null for any did, so a caller cannot tell a known device from an unknown one through this
     * provider.
     */
    @Override
    public DeviceStat getDeviceByDid(String did) {
        return null;
    }

}
