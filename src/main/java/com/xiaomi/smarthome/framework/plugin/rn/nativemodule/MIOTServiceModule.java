/*
 * Exposes host-app services to React Native plugin JavaScript as the native module "MIOTService".
 * Each bridge method first reads the plugin's current device through getDevice() or its package
 * record through getPluginRecord(), which come from the base module. It checks the inputs, then
 * hands the work to one of the providers held by the RnFrameworkInitManager singleton: common,
 * host API, app proxy or camera. Results go back through the JS callback: first true and a success
 * payload, or false and an error map or plain message string. When the React instance is torn
 * down, the module releases Wi-Fi resources through the common provider.
 */
package com.xiaomi.smarthome.framework.plugin.rn.nativemodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.framework.plugin.rn.constants.RnApiErrorInfo;
import com.xiaomi.smarthome.framework.plugin.rn.log.MRnLog;
import com.xiaomi.smarthome.framework.plugin.rn.utils.RnCallbackMapUtil;
import com.xiaomi.smarthome.framework.plugin.rn.utils.RnPluginLog;
import com.xiaomi.smarthome.framework.plugin.rn.utils.RnReadableMapUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation's name must stay equal to what getName returns, because React Native registers
 * the module under that string.
 */
@ReactModule(name = MIOTServiceModule.NAME)
public class MIOTServiceModule extends MIOTBaseJavaModule {


    /**
     * JavaScript looks the module up by this string, so renaming it breaks every plugin that calls
     * these methods.
     */
    public static final String NAME = "MIOTService";
    public static final String PARAM_HOME_TYPE = "homepage_type";
    public static final String KEY_PLUGIN_DEV_MODE = "devMode";

    public static final String KEY_HAS_CUSTOM_PLUGIN = "hasCustomPlugin";

    public static final String PARAM_STANDARDIZED = "standardized";

    private static final String TAG = "MIOTServiceModule";
    /**
     * This is set once, when the class is initialized. The host API provider must therefore be
     * registered with RnFrameworkInitManager before this class is first touched; if the getter
     * returns null, class initialization throws a NullPointerException.
     */
    public static final Parser<String> PARSERFORRAWRESULT = RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider().getParserForRawResult();

    public MIOTServiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Map<String, Object> getConstants() {
        // The provider builds the constants from the application context and the current plugin
        // record. React Native exposes them to JS as fixed properties of the module, so they
        // reflect the state at the time they are read.
        Map<String, Object> constants = RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider().getServiceConstants(getReactApplicationContext(), getPluginRecord());
        MRnLog.d(TAG, "miot service to js params : " + constants);
        return constants;
    }

    //region callSpecificAPI
    @ReactMethod
    public void callSpecificAPI(String apiName, String reqInfoId, ReadableMap reqInfo, Callback callback) {
        // The device's model, not its did, is what the provider receives to pick the specific API.
        // reqInfoId and reqInfo pass through unchanged.
        DeviceStat deviceStat = getDevice();
        if (deviceStat == null) {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(RnApiErrorInfo.DEVICE_ERROR, "current device is null..."));
            return;
        }
        RnFrameworkInitManager.getInstance().getRnCommonProvider().callSpecificAPI(deviceStat.model, apiName, reqInfoId, reqInfo, callback);
    }
    //endregion

    //region callMiCloudAPI
    @ReactMethod
    public void callMiCloudAPI(String path, String method, ReadableMap data, ReadableMap headers,
                               Callback callback) {
        DeviceStat deviceStat = getDevice();
        if (deviceStat == null) {//Device can not be null.
            // This path reports a missing device with the literal code -4, not the RnApiErrorInfo
            // constant used elsewhere in this module.
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(-4, "device cannot be null"));
            return;
        }
        // Cloud access is allowed only for device models that supportMiCloud accepts. Any other
        // model gets code -1 "permission denied" without reaching the provider.
        if (!supportMiCloud(deviceStat.model)) {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(-1, "permission denied"));
            return;
        }
        RnFrameworkInitManager.getInstance().getRnCommonProvider().callMiCloudAPI(getCurrentActivity(), path, method, data, headers, callback);
    }

    /**
     * Exact string match against one model. TextUtils.equals returns false for a null model, so a
     * device with no model is refused.
     */
    public boolean supportMiCloud(String model){
        if (TextUtils.equals("jiqid.sxb.v1", model)) {
            return true;
        }
        return false;
    }
    //endregion

    //region callSmartHomeAPI
    @ReactMethod
    public void callSmartHomeAPI(String api, String params, Callback callback) {
        // Unlike most methods here, a missing device is not an error: the provider receives a null
        // model and decides for itself.
        DeviceStat deviceStat = getDevice();
        String model = null;
        if (deviceStat != null){
            model = deviceStat.model;
        }
        RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider().callSmartHomeAPI(getReactApplicationContext(), model, api, params, callback);
    }
    //endregion

    //region callSmartHomeCameraAPI
    @ReactMethod
    public void callSmartHomeCameraAPI(String api, String method, boolean ignoreNvrCheck, ReadableMap params, final Callback callback) {
        // With no callback there is nowhere to report a result, so the call is dropped silently.
        // The checks then run in order: empty api (null or ""), missing device, params-to-JSON
        // conversion. The first failure stops the call.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(api)) {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(RnApiErrorInfo.PARAMS_ERROR, "url is empty..."));
            return;
        }
        if (getDevice() == null) {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(RnApiErrorInfo.DEVICE_ERROR, "current device is null..."));
            return;
        }
        String paramStr;
        try {
            // A conversion failure is logged and returned with PARAMS_ERROR. The message includes
            // the api and the exception text, so the JS side can see which call failed.
            paramStr = MIOTUtils.readableMapToJsonStr(params);
        } catch (Exception e) {
            String errStr = "callSmartHomeCameraAPI params map to Json string error,api:" + api + ",errorStr:" + e.toString();
            RnPluginLog.e(errStr);
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(RnApiErrorInfo.PARAMS_ERROR, errStr));
            return;
        }
        // 下发请求之前检测智能人脸识别的开关
        RnFrameworkInitManager.getInstance().getCameraApiProvider().checkSwitchFaceAiOpen(api, paramStr, method, ignoreNvrCheck, false, callback);
    }

    /**
     * Same checks as callSmartHomeCameraAPI, except that param is already a string: it is
     * forwarded as given, with no JSON conversion or validation.
     */
    @ReactMethod
    public void callSmartHomeCameraAPIWithStringParam(String url, String method, boolean ignoreNvrCheck, String param, final Callback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(RnApiErrorInfo.PARAMS_ERROR, "url is empty..."));
            return;
        }
        if (getDevice() == null) {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(RnApiErrorInfo.DEVICE_ERROR, "current device is null..."));
            return;
        }
        RnFrameworkInitManager.getInstance().getCameraApiProvider().checkSwitchFaceAiOpen(url, param, method, ignoreNvrCheck, false, callback);
    }
    //endregion

    //region addStat
    @ReactMethod
    public void addStat(String event, String value, ReadableMap params) {
        // Fire-and-forget: there is no callback. If either the device or the plugin record is
        // missing, the event is dropped and only a warning is logged.
        DeviceStat deviceStat = getDevice();
        PluginPackageInfo packageInfo = getPluginRecord();
        if (deviceStat != null && packageInfo != null) {
            RnFrameworkInitManager.getInstance().getRnCommonProvider().addStat(deviceStat, packageInfo, event, value, params);
        } else {
            MRnLog.w(TAG, "reportData error: deviceStat == null || packageInfo == null ");
        }
    }
    //endregion

    //region reportEvent
    @ReactMethod
    public void reportEvent(String key, ReadableMap valuesMap) {
        // Same rule as addStat: no callback, and the event is dropped when the device or plugin
        // record is absent, logged at info level.
        DeviceStat deviceStat = getDevice();
        PluginPackageInfo packageInfo = getPluginRecord();
        if (deviceStat != null && packageInfo != null) {
            RnFrameworkInitManager.getInstance().getRnCommonProvider().reportEvent(deviceStat, packageInfo, key, valuesMap);
        } else {
            MRnLog.i(TAG, "reportEvent,deviceStat = null or pluginRecord = null");
        }
    }
    //endregion

    //region addLog
    @ReactMethod
    public void addLog(String type, String data) {
        // getDevice() is passed as is, so the provider may receive a null device.
        RnFrameworkInitManager.getInstance().getRnCommonProvider().addLog(getDevice(), type, data);
    }
    //endregion

    //region getServerName
    @SuppressLint("CheckResult")
    @ReactMethod
    public void getServerName(Callback callback) {
        RnFrameworkInitManager.getInstance().getRnAppProxyProvider().getServerName(getReactApplicationContext(), callback);
    }
    //endregion

    //region getVirtualDeviceCombineStatus
    @ReactMethod
    public void getVirtualDeviceCombineStatus(ReadableMap map, Callback callback) {
        // groupDid is required; null or empty fails with code -1. On success the payload is code 0
        // with a map {status: <string from the host>}.
        String groupDid = MIOTUtils.getString(map, "groupDid");
        if (TextUtils.isEmpty(groupDid)) {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(-1, "groupDid is empty"));
            return;
        }
        String status = RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider().getVirtualGroupStatus(groupDid);
        WritableMap map2 = Arguments.createMap();
        map2.putString("status", status);
        callback.invoke(true, RnCallbackMapUtil.getCommonSuccessMap(0, map2));
    }
    //endregion

    //region editSceneRecord
    @ReactMethod
    public void editSceneRecord(ReadableMap map, Callback callback) {

        if (callback == null)//callback为空不执行，参数应该由js进行检测
            return;

        // Errors in this method are plain message strings, not the error maps most other methods
        // send.
        if (map == null) {
            callback.invoke(false, "params is null...");
            return;
        }

        // Missing string fields default to "". st_id is read with MIOTUtils.getInt, so how a
        // missing id is handled depends on that helper.
        String model = MIOTUtils.getValueString(map, "model", "");
        int stId = MIOTUtils.getInt(map, "st_id");
        String usId = MIOTUtils.getValueString(map, "us_id", "");

        String did = MIOTUtils.getValueString(map, "did", "");
        String identify = MIOTUtils.getValueString(map, "identify", "");

        String name = MIOTUtils.getValueString(map, "name", "");

        ReadableMap nativeSettingsMap = MIOTUtils.getMap(map, "setting");
        JSONObject settingsJsonObject = null;

        ReadableArray nativeAuthedDidsArray = MIOTUtils.getArray(map, "authed");
        JSONArray authedDidsJsonArray = null;
        try {

            // A null "setting" or "authed" entry throws here and is caught below. The error is
            // reported through the callback and the scene is not edited.
            settingsJsonObject = new JSONObject(nativeSettingsMap.toString());

            if (settingsJsonObject.has("NativeMap"))//如果有，在取出来，js端 WritableNativeMap 操作的时候，转成了数组，框架会给加上，在取出来
                settingsJsonObject = settingsJsonObject.getJSONObject("NativeMap");

            // authed is parsed only after setting succeeds. A failure in either one aborts the
            // edit with the same "params is invalid..." message.
            authedDidsJsonArray = new JSONArray(nativeAuthedDidsArray.toString());
        } catch (JSONException e) {
            RnPluginLog.e(e.toString());
            callback.invoke(false, "params is invalid...");
            return;
        } catch (Exception e) {
            RnPluginLog.e(e.toString());
            callback.invoke(false, "params is invalid...");
            return;
        }

        // The scene is edited only after both JSON values parse. The provider owns the callback
        // from here on.
        RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider().editSceneV2(model, stId, usId, did, identify, name, settingsJsonObject, authedDidsJsonArray, callback);
    }
    //endregion

    //region deleteDevice
    @ReactMethod
    public void deleteDevice(final Callback callback) {
        // Deletion is keyed by the device's did and pid. With no device, the callback gets code -1
        // "invalid device".
        DeviceStat deviceStat = getDevice();
        if (deviceStat == null) {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(-1, "invalid device"));
            return;
        }
        RnFrameworkInitManager.getInstance().getRnAppProxyProvider().deleteDevice(deviceStat.did, deviceStat.pid, callback);
    }
    //endregion

    //region deleteSceneRecords
    @ReactMethod
    public void deleteSceneRecords(ReadableArray ids, Callback callback) {
        if (callback == null) {
            return;
        }
        // A null id array or a missing device each fail with a plain string message. Both checks
        // run before the ids are converted.
        if (ids == null) {
            callback.invoke(false, "params is null...");
            return;
        }

        DeviceStat deviceStat = getDevice();
        if (deviceStat == null) {
            callback.invoke(false, "current device is null...");
            return;
        }

        // The JS array becomes a List<String> of scene ids. They are deleted under the current
        // device's model.
        List<String> list = MIOTUtils.convertReadableArrayToList(ids);
        RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider().delScenes(deviceStat.model, list, callback);
    }
    //endregion

    //region setHomepageSettings
    @ReactMethod
    public void setHomepageSettings(ReadableMap map) {

        // There is no callback. With no device the settings are not saved, and only a warning is
        // logged.
        DeviceStat deviceStat = getDevice();
        if (deviceStat == null) {
            MRnLog.w(TAG, "setHomepageSettings,device = null");
            return;
        }

        RnFrameworkInitManager.getInstance().getRnCommonProvider().setHomepageSettings(deviceStat.model, map);
    }

    //endregion

    //region getHomepageSettings
    @ReactMethod
    public void getHomepageSettings(Callback callback) {

        // Settings are read by device model. A missing device fails with code -1 "invalid device".
        DeviceStat deviceStat = getDevice();
        if (deviceStat == null) {
            MRnLog.w(TAG, "setHomepageSettings,device = null");
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(-1, "invalid device"));
            return;
        }
        RnFrameworkInitManager.getInstance().getRnCommonProvider().getHomepageSettings(deviceStat.model, callback);
    }
    //endregion

    //region revokePrivacyLicense
    @ReactMethod
    public void revokePrivacyLicense(final Callback callback) {
        final DeviceStat deviceStat = getDevice();
        if (deviceStat == null) {
            MRnLog.w(TAG, "revokeLicense: device is null");
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(-1, "invalid device"));
            return;
        }

        // Revoking needs a foreground Activity. If none is attached, the method logs and returns
        // without invoking the callback, so the JS side gets no answer in that case.
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            MRnLog.w(TAG, "revokeLicense: activity is null");
            return;
        }

        RnFrameworkInitManager.getInstance().getRnCommonProvider().revokePrivacyLicense(activity, deviceStat, callback);

    }
    //endregion

    //region getABTestConfigByPath
    @ReactMethod
    public void getABTestConfigByPath(ReadableMap path, Callback callback) {
        // optString reads expPath from the map. A null config string from the proxy fails.
        // Otherwise the JSON text becomes a WritableMap and is returned inside the success map.
        String expPath = RnReadableMapUtil.optString(path, "expPath");
        String abTestConfig = RnFrameworkInitManager.getInstance().getRnAppProxyProvider().getABTestConfigByPath(expPath);
        if (abTestConfig != null) {
            callback.invoke(true, RnCallbackMapUtil.getCommonSuccessMap(MIOTUtils.jsonStrToWritableMap(abTestConfig)));
        } else {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap("can not get ABTestConfig"));
        }
    }
    //endregion

    //region activeABTestByPath
    @ReactMethod
    public void activeABTestByPath(ReadableMap path) {
        String expPath = RnReadableMapUtil.optString(path, "expPath");
        // There is no callback. The experiment path is passed on as read, even when the key is
        // missing.
        RnFrameworkInitManager.getInstance().getRnAppProxyProvider().activeABTestByPath(expPath);
    }
    //endregion

    //region getHomeList
    @ReactMethod
    public void getHomeList(ReadableMap params, Callback callback) {
        // The host returns the homes as JSON text that must be an array of objects. For example,
        // "[{...},{...}]" becomes a JS array of two maps. A parse error, including a non-object
        // element, sends the full stack trace text as the error.
        String homeList = RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider().getHomeList();
        WritableArray array1 = new WritableNativeArray();
        try {
            JSONArray array2 = new JSONArray(homeList);
            for (int i = 0; i < array2.length(); i++) {
                JSONObject object = array2.getJSONObject(i);
                array1.pushMap(MIOTUtils.jsonObjToWritableMap(object));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String errorStr = Log.getStackTraceString(e);
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(errorStr));
            return;
        }
        // Success is sent only after every element converts, so JS never receives a partial list.
        callback.invoke(true, RnCallbackMapUtil.getCommonSuccessMap(array1));
    }
    //endregion

    //region onCatalystInstanceDestroy
    @Override
    public void onCatalystInstanceDestroy() {
        // The base-class teardown runs first, then the Wi-Fi resources held for this React
        // instance are released.
        super.onCatalystInstanceDestroy();
        RnFrameworkInitManager.getInstance().getRnCommonProvider().recycleMiWifiResource();
    }
    //endregion

    //region 语音助手
    @ReactMethod
    public void requestAuthForAlexaVoiceService(ReadableMap params, Callback callback) {
        // Parameters and callback go straight to the common provider. No device or activity check
        // happens here.
        RnFrameworkInitManager.getInstance().getRnCommonProvider().requestAuthForAlexaVoiceService(params, callback);
    }

    @ReactMethod
    public void goEditRecommendScene(ReadableMap reqData) {
        // Opening the scene editor needs a foreground Activity. Without one, the request is logged
        // and dropped; there is no callback.
        if (getCurrentActivity() == null) {
            MRnLog.w(TAG, "revokeLicense: activity is null");
            return;
        }
        RnFrameworkInitManager.getInstance().getRnCommonProvider().openRecommendSceneDetail(getCurrentActivity(), reqData);
    }
    //endregion

    @ReactMethod
    public void setSTDGuideSettings(String settings, boolean bool) {
        // Stores a guide setting through the common provider, with no check on the inputs and no
        // result.
        RnFrameworkInitManager.getInstance().getRnCommonProvider().setSTDGuideSettings(settings, bool);
    }

    @ReactMethod
    public void getSTDGuideSettings(String key, Callback callback) {
        // A null or empty key fails with code -1. Otherwise the stored flag is returned as the
        // payload with code 0.
        if (TextUtils.isEmpty(key)) {
            callback.invoke(false, RnCallbackMapUtil.getCommonErrorMap(-1, "invalid category"));
            return;
        }
        boolean bool = RnFrameworkInitManager.getInstance().getRnCommonProvider().getSTDGuideSettings(key);
        callback.invoke(true, RnCallbackMapUtil.getCommonSuccessMap(0, bool));
    }

    @ReactMethod
    public void getTvList(Callback callback) {
        // No device is needed; the provider answers the callback directly.
        RnFrameworkInitManager.getInstance().getRnCommonProvider().getTvList(callback);
    }

    @ReactMethod
    public void reportMJFStatLog(String key, ReadableMap data) {
        // Fire-and-forget statistics: key and data are forwarded as received.
        RnFrameworkInitManager.getInstance().getRnCommonProvider().reportMJFStatLog(key, data);
    }

    @ReactMethod
    public void loadAccountInfo(String jsonStr, Callback callback) {
        // jsonStr is passed as raw text. Any parsing and all callback handling belong to the host
        // provider.
        RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider().loadAccountInfo(jsonStr, callback);
    }

    @ReactMethod
    public void getCustomPluginInfo(ReadableMap map, Callback callback) {
        // The model comes from the JS map, not from the current device, so a plugin can ask about
        // any model.
        String model = RnReadableMapUtil.optString(map, "model");
        RnFrameworkInitManager.getInstance().getRnCommonProvider().getCustomPluginInfo(model, callback);
    }

    /**
     * Always reports that the permission is denied.
     *
     * @param index    session id
     * @param callback callback instance
     */
    @ReactMethod
    public void getServiceTokenWithSid(String index, Callback callback) {
        // The reply is a plain string, not an error map, whatever index is passed.
        callback.invoke(false, "Not in the scope of permission");
    }
}
