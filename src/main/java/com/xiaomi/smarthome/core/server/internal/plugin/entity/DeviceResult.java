/*
 * Builds a DeviceResult, a holder of public fields for one device model, from a JSON object.
 * parseFromJsonObj reads every key through the org.json opt accessors, so a missing key yields 0
 * or an empty string rather than an exception. Icon links pass through parseLink, which turns
 * relative paths into full links. Four separate gateway flags are packed into one bit mask by
 * mergeGateway. The optional model_regex object is handled by the nested ModelRegex.
 */
package com.xiaomi.smarthome.core.server.internal.plugin.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 厂商设备信息
 */
public class DeviceResult {

    /**
     * Put in front of any icon value that does not already start with "http", so a stored path
     * like "/a.png" becomes this host plus "/a.png".
     */
    private static final String DEFAULT_ICON_URL_PREFIX = "https://cdn.fds.api.xiaomi.com";

    /**
     * Exact values of the zigbee_gateway key that mergeGateway maps to bits 2 and 3 of mGateway;
     * any other value sets neither bit.
     */
    public static final int GATEWAY_ZIGBEE12 = 2;
    public static final int GATEWAY_ZIGBEE30 = 4;

    public String mModel;
    public int mMinAppVersion;
    public int mProductId;
    public int mStatus;
    public int mPid;
    //品牌名
    public String mBrandName;
    //品类名
    public String mCategoryName;
    //小类别id
    public int mSubCategoryId;
    //蓝牙绑定类型
    public int mBluetoothBindStyle;
    public int mBindConfirm;
    public int mOfflineEnter;
    public ModelRegex mModelRegex;
    public String mName;
    public String mNameSmartConfig;
    //是否支持设备权限控制
    public int mSupportPermissionControl;

    public String mDesc;
    public int mBluetoothMatch;
    public String mBluetoothRssi;
    public int mSCFailed;
    public int mScType;
    public List<Integer> mScTypeMore;
    public int mScStatus;
    public String mIconOn;
    public String mIconOff;
    public String mIconOffline;
    public String mIconSmartConfig;
    public String mIconSmartConfigOff;
    //门锁开图标
    public String mIconLockScreenOn;
    //门锁关图标
    public String mIconLockScreenOff;
    //蓝牙配对
    public String mIconBluetoothPair;
    public String mIconReal;
    public String mIcon336;
    //是否支持语音控制
    public int mSupportVoiceCtrl;
    //设备是否支持被语音控制
    public int mSupportBeingVoiceCtrlED;
    public int mIsBluetoothSecurityChip;
    /**
     * 1:网关,0:非网关
     */
    public int mIsBluetoothGateway;

    /**
     * Mesh网关标记
     */
    public int mIsMeshGateway;

    /**
     * Bit mask built by mergeGateway from the bluetooth, mesh, infrared and zigbee gateway flags;
     * 0 means none of them matched.
     */
    public int mGateway;

    //是否支持分享至微信
    public int mSupportWexinShare;
    //是否支持操作历史查看
    public int mSupportOpHistory;
    public List<Integer> mWifiSendWays;
    public int isSupport5G;

    public List<String> mRelations;

    //产品排序值
    public int mRank;

    // 继承别的型号效果
    public int mInheritId;
    public String mMemberCnt;


    /**
     * Pair of patterns read from the model_regex object; either one is an empty string when its
     * key is absent.
     */
    public static class ModelRegex {
        public String ssid;
        public String passwd;

        public static ModelRegex parseFromJsonObj(JSONObject json) {
            ModelRegex regex = new ModelRegex();
            regex.ssid = json.optString("ssid");
            regex.passwd = json.optString("passwd");
            return regex;
        }
    }

    /**
     * Never returns null fields for the three lists, which are always created and are empty when
     * their arrays are absent. mModelRegex is the exception and stays null without a model_regex
     * object. A key present with a non-numeric value also reads as 0 through optInt.
     */
    public static DeviceResult parseFromJsonObj(JSONObject json) {
        DeviceResult result = new DeviceResult();

        result.mModel = json.optString("model");
        result.mProductId = json.optInt("pd_id");
        result.mMinAppVersion = json.optInt("min_app_version");
        result.mName = json.optString("name");
        result.mNameSmartConfig = json.optString("name_smartconfig");
        result.mBindConfirm = json.optInt("bind_confirm");
        // optJSONObject returns null both when the key is missing and when its value is not an
        // object, so the null check covers both cases.
        JSONObject objModelRegex = json.optJSONObject("model_regex");
        if (objModelRegex != null) {
            result.mModelRegex = ModelRegex.parseFromJsonObj(objModelRegex);
        }
        result.mDesc = json.optString("desc");
        result.mPid = json.optInt("pid");
        result.mStatus = json.optInt("status");
        result.mBrandName = json.optString("brand_name");
        result.mCategoryName = json.optString("cate_name");
        result.mBluetoothBindStyle = json.optInt("bt_bind_style");
        result.mOfflineEnter = json.optInt("ct_offline_enter");
        result.mSupportPermissionControl = json.optInt("permission_control");
        result.mSupportWexinShare = json.optInt("wexin_share");
        result.mBluetoothMatch = json.optInt("bt_match");
        result.mBluetoothRssi = json.optString("bt_rssi");
        result.mSCFailed = json.optInt("sc_failed");
        result.mSupportVoiceCtrl = json.optInt("voice_control");
        result.mSupportBeingVoiceCtrlED = json.optInt("voice_ctrl_ed");
        result.mSupportOpHistory = json.optInt("op_history");
        result.mScType = json.optInt("sc_type");
        result.mScStatus = json.optInt("sc_status");
        // Array elements that are not numbers are added as 0 by optInt, so the list keeps the same
        // length as the JSON array.
        JSONArray scTypeMoreArray = json.optJSONArray("sc_type_more");
        result.mScTypeMore = new ArrayList<Integer>();
        if (scTypeMoreArray != null) {
            for (int i = 0; i < scTypeMoreArray.length(); i++) {
                result.mScTypeMore.add(scTypeMoreArray.optInt(i));
            }
        }

        result.mIsBluetoothSecurityChip = json.optInt("bt_is_secure");
        result.mIsBluetoothGateway = json.optInt("bt_gateway");
        // The icons from here to mIcon336 all get the host prefix when they are relative; an empty
        // value stays empty.
        result.mIconOn = parseLink(json, "icon_on", DEFAULT_ICON_URL_PREFIX);
        result.mIconOff = parseLink(json,"icon_off" , DEFAULT_ICON_URL_PREFIX);
        result.mIconOffline = parseLink(json,"icon_offline" , DEFAULT_ICON_URL_PREFIX);
        result.mIconSmartConfig = parseLink(json,"icon_smartconfig" , DEFAULT_ICON_URL_PREFIX);
        result.mIconLockScreenOn = parseLink(json,"icon_lock_screen_on" , DEFAULT_ICON_URL_PREFIX);
        result.mIconLockScreenOff = parseLink(json,"icon_lock_screen_off" , DEFAULT_ICON_URL_PREFIX);
        result.mIconBluetoothPair = parseLink(json,"icon_bluetooth_pairing" , DEFAULT_ICON_URL_PREFIX);
        result.mIconReal = parseLink(json,"icon_real" , DEFAULT_ICON_URL_PREFIX);
        result.mIcon336 = parseLink(json,"icon_336" , DEFAULT_ICON_URL_PREFIX);
        // mWifiSendWays is filled from sc_type_more_v2, a different key from the sc_type_more list
        // above.
        JSONArray wifiSendWaysArray = json.optJSONArray("sc_type_more_v2");
        result.mWifiSendWays = new ArrayList<Integer>();
        if (wifiSendWaysArray != null) {
            for (int i = 0; i < wifiSendWaysArray.length(); i++) {
                result.mWifiSendWays.add(wifiSendWaysArray.optInt(i));
            }
        }
        result.isSupport5G = json.optInt("fiveG_wifi");

        result.mSubCategoryId = json.optInt("subcategory_id");
        // Read as-is, so unlike the icons above no host prefix is added to a relative value.
        result.mIconSmartConfigOff = json.optString("icon_smartconfig_off");
        JSONArray relations = json.optJSONArray("relations");
        result.mRelations = new ArrayList<>();
        if (relations != null) {
            for (int i = 0; i < relations.length(); i++) {
                String relation = relations.optString(i);
                result.mRelations.add(relation);
            }
        }
        result.mRank = json.optInt("rank");
        result.mInheritId = json.optInt("inherit_id");
        result.mIsMeshGateway = json.optInt("mesh_gateway");
        result.mMemberCnt = json.optString("member_cnt");
        // Must run after mIsBluetoothGateway and mIsMeshGateway are set, since their values are
        // passed in. The infrared and zigbee flags are read straight from the JSON and are not
        // kept in fields of their own.
        result.mGateway = mergeGateway(
                result.mIsBluetoothGateway,
                result.mIsMeshGateway,
                json.optInt("infrared_gateway"),
                json.optInt("zigbee_gateway")
        );

        return result;
    }

    /**
     * Returns an empty string for a missing or empty key. A value that already starts with "http",
     * including one starting with "https", is returned unchanged.
     */
    private static String parseLink(JSONObject json, String key, String prefix) {
        String url = json.optString(key);
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http") && !url.startsWith("https")) {
                url = prefix + url;
            }
        }
        return url;
    }

    /**
     * Each input sets its bit only on an exact match. For example, bluetooth=1, mesh=0, infrared=1
     * and zigbee=4 give 0x01|0x08|0x10 = 0x19, which is 25.
     */
    public static int mergeGateway(int bluetooth, int meshGateway, int infrareGateway, int zigbee) {
        int result = 0;

        // bit 0
        if (1 == bluetooth) {
            result |= 0x01;
        }
        // bit 1
        if (1 == meshGateway) {
            result |= 0x02;
        }
        //bit 2 : zigbee 1.2, bit 3 : zigbee 3.0
        if (GATEWAY_ZIGBEE12 == zigbee) {
            result |= 0x04;
        } else if (GATEWAY_ZIGBEE30 == zigbee) {
            result |= 0x08;
        }
        //bit 4 : 1 ir gateway
        if (1 == infrareGateway) {
            result |= 0x10;
        }

        return result;
    }

}
