/*
 * Implements the host API that React Native plugins call. Device lookups and BLE gateway queries
 * go to RnSdkManager's device inject API. Raw SmartHome API calls go to NetworkManager. Message
 * subscriptions go to SubscribeDeviceManager, which reports back through the React callback.
 * getParserForRawResult hands out a shared pass-through parser. The remaining methods either
 * return a fixed value (null, true or false) or do nothing with their arguments.
 */
package com.lanvirel.provider.internal.impl;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.lanvirel.provider.RnSdkManager;
import com.lanvirel.provider.internal.common.network.NetworkManager;
import com.lanvirel.provider.internal.common.network.PARSERFORRAWRESULT;
import com.lanvirel.provider.internal.common.subscribe_spec.SubscribeDeviceManager;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnPluginHostApiProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RnPluginHostApiProviderImpl implements IRnPluginHostApiProvider {

    /**
     * Identity parser shared through getParserForRawResult: parse returns the response text
     * unchanged, so a body {"code":0} reaches the caller as that same string.
     */
    public static Parser<String> PARSERFORRAWRESULT = new PARSERFORRAWRESULT<String>(){
        @Override
        public String parse(String result) throws JSONException {
            return result;
        }
    };

    @Override
    public <T> void callSmartHomeApi(String url, String httpMethod, String path, com.xiaomi.smarthome.device.api.Callback<T> callback_Parser, Parser<T> parser) {

    }

    @Override
    public void callSmartHomeAPI(ReactApplicationContext context, String url, String reason, String cmd, Callback cb) {
        // The React context is not passed on; url, reason, cmd and the callback go straight to the
        // NetworkManager singleton.
        NetworkManager.getInstance().callSmartHomeAPI(url, reason, cmd, cb);
    }

    @Override
    public Parser<String> getParserForRawResult() {
        return PARSERFORRAWRESULT;
    }

    @Override
    public String getAccountId() {
        // convertDeviceStat2Map passes this result through NVL, so a null here becomes an empty
        // ownerId string there.
        return null;
    }

    @Override
    public String getVirtualGroupStatus(String did) {
        return null;
    }

    @Override
    public void callMethodFromCloud(DeviceStat deviceStat, String method, String did, String param, String useClound, Callback callback) {

    }

    @Override
    public void callMethodFromLocal(DeviceStat deviceStat, String method, String did, String param, String useClound, Callback callback) {

    }

    @Override
    public void callMethod(DeviceStat deviceStat, String method, String did, String param, String useClound, Callback callback) {

    }

    @Override
    public boolean isOutNetEnabled() {
        // Returns a fixed true: outside network access is reported as enabled regardless of device
        // or account.
        return true;
    }

    @Override
    public void addNewRoomWithName(String name, Callback callback) {
    }

    @Override
    public void editRoom(String roomId, String roomName, Callback callback) {
    }

    @Override
    public List<String> getRoomNames(List<String> roomIds) {
        return null;
    }

    @Override
    public String getNativePrivacyConfirmationVersion(String type) {
        return null;
    }

    @Override
    public void setNativePrivacyConfirmationVersion(String type, final String version) {
    }

    @Override
    public void setPrivacyConfirmation(String id, String eventId, String model, int status,
                                       int lastest_version, int dbuser, String version, int code, Callback callback) {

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
    public void getRecommendScenes(String model, String latlon, com.xiaomi.smarthome.device.api.Callback<JSONObject> cb) {

    }

    @Override
    public void editSceneV2(String scene, int id, String did, String params, String statu, String reason, JSONObject cb, JSONArray jsonArray, Callback callback) {
    }

    @Override
    public void delScenes(String sceneId, List<String> keepSid, Callback callback) {
    }

    @Override
    public void getSubDevice(String did, String[] model, Callback cb) {
    }

    @Override
    public void localPingWithCallback(String parentId, Callback cb) {
    }

    @Override
    public Map<String, Object> getServiceConstants(ReactApplicationContext mContext, PluginPackageInfo info) {
        return null;
    }

    @Override
    public void getVersion(DeviceStat deviceStat, boolean force, Callback callback) {
    }

    @Override
    public JSONArray getDeviceProp(String param) {
        return null;
    }

    @Override
    public void setCommonUseDeviceSwitch(List<String> didAndEnable, boolean isAdd, com.xiaomi.smarthome.device.api.Callback<Boolean> deviceStatList) {

    }

    @Override
    public void getRoomList(boolean includeVirtual, Callback callback) {
    }

    @Override
    public void requestAuthorizedDeviceListData(String extras, Callback callback) {
    }

    @Override
    public void loadAccountInfo(String type, Callback callback) {
    }

    @Override
    public void getBleGatewaySubDevices(List<String> bleDids, List<String> bleModels, com.xiaomi.smarthome.device.api.Callback<List<DeviceStat>> deviceStatList) {
        // Forwarded unchanged to the device inject API, which receives the caller's callback
        // directly.
        RnSdkManager.getInstance().getDeviceInjectApi().getBleGatewaySubDevices(bleDids, bleModels, deviceStatList);
    }

    @Override
    public void reportDeviceGPSInfo(DeviceStat deviceStat, Callback callback) {

    }

    @Override
    public void modDeviceName(String did, String devName, com.xiaomi.smarthome.device.api.Callback<Void> voidCallback) {

    }

    @Override
    public boolean isLocalControlCanUse(String did) {
        // Returns a fixed false for every did, so local control is reported as unavailable.
        return false;
    }

    @Override
    public DeviceStat getDeviceByDid(String did) {
        // parentDvice2Map calls getDeviceByDid on the framework's host provider; when that lookup
        // returns null, it produces an empty parentDevice map.
        return RnSdkManager.getInstance().getDeviceInjectApi().getDeviceByDid(did);
    }

    @Override
    public List<DeviceStat> getDeviceList() {
        // Both device lists come straight from the device inject API, with no filtering or copying
        // here.
        return RnSdkManager.getInstance().getDeviceInjectApi().getDeviceList();
    }

    @Override
    public List<DeviceStat> getBleGatewayDeviceList() {
        return RnSdkManager.getInstance().getDeviceInjectApi().getBleGatewayDeviceList();
    }

    @Override
    public void subscribeMessages(ReactApplicationContext context, String did, int id, ReadableArray props, Callback callback) {
        // The chain runs through the SubscribeDeviceManager singleton and then
        // DeviceSubscribeManager.startSubscribe with version 10; a null context still subscribes
        // but sends no devicestatuschanged broadcast.
        SubscribeDeviceManager.getInstance().subscribeDeviceV2(context, did, id, props, callback);
    }

    @Override
    public void unsubscribeMessages(String did, ReadableArray props, int id, String unSubscribeId, Callback callback) {
    }
}
