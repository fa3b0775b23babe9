/*
 * Decides which camera and doorbell models support the miss request path. It keeps two parsed
 * config lists and an IDM model set in memory, backed by JSON text in the "key_miss_config"
 * preference file. loadMissCameraConfig fetches the remote app config at most once per ten
 * minutes, then replaces both lists and their stored copies. The get…List methods re-read the
 * stored copies whenever a list is empty, so lookups work before any fetch finishes.
 * isMissSupported and the pdid getter combine the lists with firmware version checks, and the
 * panel type (XiaoAI or TV) is kept here as well.
 */
package com.xiaomi.smarthome.camera.panel.config;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.network.api.HostUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;

import app.av.ApiHolder;
import app.av.AvLog;
import app.av.BitmapPool;
import app.av.CameraSdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissCameraConfigManager {
    private static final String TAG = "MissCameraConfigManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile MissCameraConfigManager sInstance;

    //get config key
    public static final String KEY_MISS_CONFIG = "key_miss_config";
    public static final String KEY_SUPPORT_LIST = "support_list";
    /**
     * The stored doorbell copy uses this "_V2" key, while the server content field it comes from
     * is "doorbell_support_list".
     */
    public static final String KEY_DOORBELL_SUPPORT_LIST = "doorbell_support_list_V2";
    public static final String KEY_IDM_SUPPORT = "idm_support_V2";
    public static final String KEY_IDM_SUPPORT_LIST = "idm_support_list";
    //min update check time
    private static final int MIN_UPDATE_TIME = 10 * 60 * 1000;//10min

    /**
     * Values for the type argument of isMissSupported; any value other than 1 or 2 acts like ALL.
     */
    public static final int MISS_SUPPORTED_TYPE_ALL = 0;
    public static final int MISS_SUPPORTED_TYPE_CAMERA = 1;
    public static final int MISS_SUPPORTED_TYPE_DOORBELL = 2;

    /**
     * These are package-private instance fields, not constants; isPanelTV compares mPanelType
     * against TYPE_TV.
     */
    int TYPE_XIAOAI = 1;
    int TYPE_TV = 3;
    private int mPanelType = TYPE_XIAOAI;

    private List<MissCameraConfigInfo> missCameraConfigInfoList = new ArrayList<>();
    private List<MissCameraConfigInfo> missDoorbellConfigInfoList = new ArrayList<>();
    public Set<String> mIdmSupportList = new HashSet<>();
    /**
     * Set once a fetch response carries non-null content, even if parsing that content then
     * throws.
     */
    public boolean mLoadSuccess = false;//配置文件是否已加载成功
    /**
     * True while a fetch is in flight. Every exit of loadMissCameraConfig after acquiring it must
     * reset it, or all later loads are skipped.
     */
    private AtomicBoolean mSynchronizing = new AtomicBoolean(false);
    /**
     * Stays 0 until a response passes the content check. Network failures and empty results leave
     * it unchanged, so those retries are not throttled.
     */
    private long mSavedTs = 0;//上次更新的时间戳

    private MissCameraConfigManager() {
    }

    public static MissCameraConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (MissCameraConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new MissCameraConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * e.g. 1.1.1_0098  < 1.1.1_0099
     * e.g. 2.0.6_0035 < 2.0.8_0001
     *
     * @param model
     * @param sourceVersion
     * @param targetVersion
     * @return < 0:sourceVersion < targetVersion; > 0 sourceVersion > targetVersion;
     */
    public int compareDeviceMinorVersionV3(String model, String sourceVersion, String targetVersion) {
        AvLog.debug(TAG, "sourceVersion:" + sourceVersion + " targetVersion:" + targetVersion);
        // Empty input counts as equal, which isMissSupported treats as not newer.
        if (TextUtils.isEmpty(sourceVersion) || TextUtils.isEmpty(targetVersion)) {
            return 0;
        }
        try {
            // For these two models the target is ignored. The result is 1 only when the last '_'
            // segment is exactly four digits worth at least 400: 3.5.1_0400 gives 1, while
            // 3.5.1_0399 and 3.5.1_400 give -1.
            if (!TextUtils.isEmpty(model) && (TextUtils.equals(model, "chuangmi.camera.ipc009")
                    || TextUtils.equals(model, "chuangmi.camera.ipc019"))) {
                String[] sourceItems = sourceVersion.split("[_]");
                if (sourceItems.length < 2) {
                    return -1;
                }
                String fwMinorVersion = sourceItems[sourceItems.length - 1];
                if (fwMinorVersion.length() != 4) {
                    return -1;
                }
                try {
                    if (Integer.parseInt(fwMinorVersion) >= 400) {
                        return 1;
                    }
                } catch (Exception e1) {
                }
                return -1;
            } else {
                // If either string lacks '_', the versions count as equal.
                if (!sourceVersion.contains("_") || !targetVersion.contains("_")) return 0;
                String[] sourceItems = sourceVersion.split("_");
                String[] targetItems = targetVersion.split("_");
                // The dotted prefix decides first: 2.0.6_0035 vs 2.0.8_0001 compares "6" with "8",
                // gives -2, and the suffix is never read.
                int key = compareVersion(sourceItems[0], targetItems[0]);
                if (key != 0) {
                    return key;
                }
                // Suffixes compare as plain strings, so padding matters: "0098" vs "0099" gives
                // -1. A value like "1.0_" splits to one element, so indexing throws, is caught,
                // and the result is -1.
                return sourceItems[1].compareTo(targetItems[1]);
            }
        } catch (Exception e) {
            AvLog.error(TAG, "compareDeviceMinorVersionV3 Exception:" + e.getLocalizedMessage());
        }
        // Reached only after an exception.
        return -1;
    }


    /**
     * 比较版本大小方法
     *
     * @param version1
     * @param version2
     * @return <0:version1小于version2 0:=；>0：version1大于version2
     */
    public static int compareVersion(String version1, String version2) throws Exception {
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        // Each dot segment compares by length first, then by characters, so numeric segments order
        // correctly without parsing. For example, "1.10" vs "1.9" gives a length diff of 1. Only
        // the sign of the result is meaningful.
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int minLen = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        for (int i = 0; i < minLen; i++) {
            diff = versionArr1[i].length() - versionArr2[i].length();
            if (diff != 0) {
                break;
            }
            diff = versionArr1[i].compareTo(versionArr2[i]);
            if (diff != 0) {
                break;
            }
        }
        // If all shared segments match, the version with more segments is greater: "1.0" vs
        // "1.0.1" gives -1.
        diff = diff != 0 ? diff : versionArr1.length - versionArr2.length;
        return diff;

    }

    public boolean getIdmSupported() {
        // setIdmSupprted writes "1" or "0". The default "0" means false until it is set.
        String isSuport = PanelSharePrefsManager.getSettingString(KEY_MISS_CONFIG, KEY_IDM_SUPPORT, "0");
        return TextUtils.equals("1", isSuport);
    }

    /**
     * 获取摄像机支持列表
     *
     * @return
     */
    public List<MissCameraConfigInfo> getMissCameraConfigInfoList() {
        // Re-reads storage on every call while the list is empty. A missing or empty stored value
        // makes JSONArray throw, the exception is swallowed, and the list stays empty.
        if (missCameraConfigInfoList == null || missCameraConfigInfoList.size() == 0) {
            try {
                String jsonStr = PanelSharePrefsManager.getSettingString(KEY_MISS_CONFIG, KEY_SUPPORT_LIST, "");
                JSONArray missJsonArray = new JSONArray(jsonStr);
                // false marks camera entries; the doorbell list parses the same format with true.
                missCameraConfigInfoList = MissCameraConfigInfo.parse(missJsonArray, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Guarantees a non-null return even if parse yields null.
        if (missCameraConfigInfoList == null)
            missCameraConfigInfoList = new ArrayList<>();
        return missCameraConfigInfoList;
    }

    /**
     * 获取门铃专项支持列表
     *
     * @return
     */
    public List<MissCameraConfigInfo> getMissDoorbellConfigInfoList() {
        if (missDoorbellConfigInfoList == null || missDoorbellConfigInfoList.size() == 0) {
            try {
                String jsonStr = PanelSharePrefsManager.getSettingString(KEY_MISS_CONFIG, KEY_DOORBELL_SUPPORT_LIST, "");
                JSONArray missJsonArray = new JSONArray(jsonStr);
                missDoorbellConfigInfoList = MissCameraConfigInfo.parse(missJsonArray, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (missDoorbellConfigInfoList == null)
            missDoorbellConfigInfoList = new ArrayList<>();
        return missDoorbellConfigInfoList;
    }

    /**
     * Always answers through onSuccess. It answers at once if a fetch already delivered content,
     * otherwise after a load attempt of any outcome. In the second case the pdids may come from
     * stored copies or be only the local ones.
     */
    public void getSupportDoorbellPdids(Callback<ArrayList<Integer>> callback) {
        if (callback == null) {
            AvLog.logOnAll2(TAG, "pdids: callback is null");
            return;
        }
        if (mLoadSuccess) {
            AvLog.logOnAll2(TAG, "pdids: has loaded");
            callback.onSuccess(getSupportDoorbellPdids());
            return;
        }
        loadMissCameraConfig(new Callback() {
            @Override
            public void onFailure(int i, String s) {
                AvLog.logOnAll2(TAG, "pdids: onFailure:" + s);
                callback.onSuccess(getSupportDoorbellPdids());
            }

            @Override
            public void onSuccess(Object o) {
                AvLog.logOnAll2(TAG, "pdids: onSuccess");
                callback.onSuccess(getSupportDoorbellPdids());
            }
        });
    }

    /**
     * 判断是否是视频联动支持的机型
     *
     * @param model
     * @return
     */
    public boolean isIdmCamera(String model) {
        // The set is filled from storage only while it is empty. An empty stored array returns
        // false directly, and entries are only ever added here.
        if (mIdmSupportList == null || mIdmSupportList.size() == 0) {
            try {
                String jsonStr = PanelSharePrefsManager.getSettingString(KEY_MISS_CONFIG, KEY_IDM_SUPPORT_LIST, "");
                JSONArray missJsonArray = new JSONArray(jsonStr);
                if (missJsonArray.length() <= 0) return false;
                for (int i = 0; i < missJsonArray.length(); i++) {
                    String modelItem = missJsonArray.getString(i);
                    mIdmSupportList.add(modelItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Exact string match on the model.
        return mIdmSupportList.contains(model);
    }

    /**
     * @param model
     * @param version
     * @param type    MISS_SUPPORTED_TYPE_ALL 0 / MISS_SUPPORTED_TYPE_CAMERA 1 / MISS_SUPPORTED_TYPE_DOORBELL 2
     * @return
     */
    public MissCameraConfigInfo isMissSupported(String model, String version, int type) {
        if (TextUtils.isEmpty(model)) return null;
        List<MissCameraConfigInfo> list = new ArrayList<>();
        // Builds the candidate list. For ALL, camera entries come before doorbell entries, so a
        // model listed in both resolves to its camera entry.
        if (type == MISS_SUPPORTED_TYPE_CAMERA) {
            if (missCameraConfigInfoList == null || missCameraConfigInfoList.size() == 0) {
                missCameraConfigInfoList = getMissCameraConfigInfoList();
            }
            list.addAll(missCameraConfigInfoList);
        } else if (type == MISS_SUPPORTED_TYPE_DOORBELL) {
            if (missDoorbellConfigInfoList == null || missDoorbellConfigInfoList.size() == 0) {
                missDoorbellConfigInfoList = getMissDoorbellConfigInfoList();
            }
            list.addAll(missDoorbellConfigInfoList);
        } else {
            if (missCameraConfigInfoList == null || missCameraConfigInfoList.size() == 0) {
                missCameraConfigInfoList = getMissCameraConfigInfoList();
            }
            list.addAll(this.missCameraConfigInfoList);
            if (missDoorbellConfigInfoList == null || missDoorbellConfigInfoList.size() == 0) {
                missDoorbellConfigInfoList = getMissDoorbellConfigInfoList();
            }
            list.addAll(this.missDoorbellConfigInfoList);
        }
        if (list.size() == 0) return null;
        for (MissCameraConfigInfo item : list) {
            if (item.models != null) {
                // The first entry listing the model wins if it has no minimum firmware or the
                // device version compares strictly greater. Equal to the minimum is not enough. An
                // empty version compares as 0, so it only matches entries without a minimum.
                if (BitmapPool.contains(item.models.toArray(new String[0]), model)) {
                    if (TextUtils.isEmpty(item.min_fw_version) ||
                            compareDeviceMinorVersionV3(model, version, item.min_fw_version) > 0) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public boolean isSupportTurnHead(String model) {
        if (TextUtils.isEmpty(model)) return false;
        // Reads only the in-memory camera list and never loads from storage, so it returns false
        // until another call has filled the list.
        if (missCameraConfigInfoList == null || missCameraConfigInfoList.size() == 0) return false;
        for (MissCameraConfigInfo item : missCameraConfigInfoList) {
            if (item.models != null) {
                if (BitmapPool.contains(item.models.toArray(new String[0]), model) && item.turn_head == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 拉取支持 miss 请求的机型
     */
    public void loadMissCameraConfig() {
        // Without a callback the outcome is only logged.
        loadMissCameraConfig(null);
    }

    public void setPanelType(int panelType) {
        mPanelType = panelType;
        // Only switching to TV triggers initForTV; other values just store the type.
        if (isPanelTV()) {
            PanelDeviceModelManager.getInstance().initForTV();
        }
    }

    /**
     * 拉取支持 miss 请求的机型
     */
    public void loadMissCameraConfig(Callback callback) {
        AvLog.debug(TAG, "loadMissCameraConfig");
        // Within ten minutes of the last completed response, the call reports success without a
        // request. mSavedTs starts at 0, so the first call always passes, and abs treats a
        // backward clock jump like a forward one.
        if (Math.abs(System.currentTimeMillis() - mSavedTs) < MIN_UPDATE_TIME) {
            AvLog.logOnAll2(TAG, "< load time");
            if (callback != null) callback.onSuccess(null);
            return;
        }
        //锁
        if (mSynchronizing.getAndSet(true)) {
            AvLog.logOnAll2(TAG, "requesting");
            if (callback != null) callback.onSuccess(null);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            // The request is a JSON object sent as the "data" parameter. The config name switches
            // on CameraSdkConfig.isPreview.
            jsonObject.put("lang", "zh_CN");
            jsonObject.put("name", CameraSdkConfig.isPreview
                    ? "miss_camera_support_config_preview"
                    : "miss_camera_support_config");
            jsonObject.put("version", "6");
        } catch (Exception e) {
            mSynchronizing.set(false);
            AvLog.logOnAll2(TAG, "json exception");
            if (callback != null) callback.onSuccess(null);
            return;
        }
        params.put("data", jsonObject.toString());
        AvLog.debug(TAG, "loadMissCameraConfig start");
        ApiHolder.getApi().callHttpApi("MODEL",
                HostUtil.buildHost() + "/app/service/getappconfig",
                "GET", params, new Callback<JSONObject>() {

                    @Override
                    public void onFailure(int arg0, String arg1) {
                        // Callers are never told of failure. Every outcome arrives as
                        // onSuccess(null), and callers then read the lists themselves.
                        mSynchronizing.set(false);
                        AvLog.logOnAll2(TAG, "onFailure:" + arg1);
                        if (callback != null) callback.onSuccess(null);
                    }

                    @Override
                    public void onSuccess(JSONObject arg0) {
                        try {
                            // These early exits set neither mSavedTs nor mLoadSuccess, so the next
                            // call retries at once.
                            if (arg0 == null || arg0.isNull("result")) {
                                mSynchronizing.set(false);
                                AvLog.logOnAll2(TAG, "result is null");
                                if (callback != null) callback.onSuccess(null);
                                return;
                            }
                            JSONObject result = arg0.optJSONObject("result");
                            if (result.isNull("content")) {
                                mSynchronizing.set(false);
                                AvLog.logOnAll2(TAG, "content is null");
                                if (callback != null) callback.onSuccess(null);
                                return;
                            }
                            // Set before the content is parsed, so it stays true even if the
                            // parsing below throws.
                            mLoadSuccess = true;
                            Object content_Object = result.get("content");
                            JSONObject contentJSONObject = null;
                            // Content may be a JSON object or JSON text. Any other type leaves
                            // contentJSONObject null, and the resulting exception is caught below.
                            if (content_Object instanceof JSONObject) {
                                contentJSONObject = (JSONObject) content_Object;
                            } else if (content_Object instanceof String) {
                                contentJSONObject = new JSONObject((String) content_Object);
                            }
                            if (!contentJSONObject.isNull(KEY_SUPPORT_LIST)) {
                                JSONArray supportListJsonArray = contentJSONObject.optJSONArray(KEY_SUPPORT_LIST);
                                if (supportListJsonArray != null) {
                                    // The memory list and stored copy are replaced together, so a
                                    // later lazy reload yields the same entries.
                                    missCameraConfigInfoList = MissCameraConfigInfo.parse(supportListJsonArray, false);
                                    PanelSharePrefsManager.setSettingString(KEY_MISS_CONFIG, KEY_SUPPORT_LIST, supportListJsonArray.toString());
                                    // The stored IDM list is rewritten from the in-memory set, not
                                    // from the response; the response is never read for IDM
                                    // models.
                                    if (mIdmSupportList != null && mIdmSupportList.size() > 0) {
                                        PanelSharePrefsManager.setSettingString(KEY_MISS_CONFIG, KEY_IDM_SUPPORT_LIST, mIdmSupportList.toString());
                                    }
                                } else {
                                    // A missing camera list clears the memory and stored copies of
                                    // both the camera list and the IDM set, so later lazy loads
                                    // also find nothing.
                                    missCameraConfigInfoList.clear();
                                    mIdmSupportList.clear();
                                    PanelSharePrefsManager.setSettingString(KEY_MISS_CONFIG, KEY_SUPPORT_LIST, "");
                                    PanelSharePrefsManager.setSettingString(KEY_MISS_CONFIG, KEY_IDM_SUPPORT_LIST, "");
                                }
                            } else {
                                missCameraConfigInfoList.clear();
                                mIdmSupportList.clear();
                                PanelSharePrefsManager.setSettingString(KEY_MISS_CONFIG, KEY_SUPPORT_LIST, "");
                                PanelSharePrefsManager.setSettingString(KEY_MISS_CONFIG, KEY_IDM_SUPPORT_LIST, "");
                            }
                            if (!contentJSONObject.isNull("doorbell_support_list")) {
                                JSONArray modelJsonArray = contentJSONObject.optJSONArray("doorbell_support_list");
                                if (modelJsonArray != null) {
                                    missDoorbellConfigInfoList = MissCameraConfigInfo.parse(modelJsonArray, true);
                                    PanelSharePrefsManager.setSettingString(KEY_MISS_CONFIG, KEY_DOORBELL_SUPPORT_LIST, modelJsonArray.toString());
                                } else {
                                    missDoorbellConfigInfoList.clear();
                                    PanelSharePrefsManager.setSettingString(KEY_MISS_CONFIG, KEY_DOORBELL_SUPPORT_LIST, "");
                                }
                            } else {
                                missDoorbellConfigInfoList.clear();
                                PanelSharePrefsManager.setSettingString(KEY_MISS_CONFIG, KEY_DOORBELL_SUPPORT_LIST, "");
                            }
                            AvLog.logOnAll2(TAG, "success");
                            if (callback != null) callback.onSuccess(null);
                        } catch (Exception e) {
                            // After this catch, execution continues to the lines below, so
                            // mSavedTs is still set and a parse failure holds off retries for ten
                            // minutes.
                            AvLog.logOnAll2(TAG, "exce:" + e);
                            mSynchronizing.set(false);
                            e.printStackTrace();
                            if (callback != null) callback.onSuccess(null);
                        }
                        // Reached after both a full parse and a caught exception.
                        mSynchronizing.set(false);
                        mSavedTs = System.currentTimeMillis();
                    }
                }, Parser.DEFAULT_PARSER);
    }

    /**
     * 获取支持doorbell的机型pdid列表，包含doorbell设备，视频联动设备，和push event
     *
     * @return
     */
    private ArrayList<Integer> getSupportDoorbellPdids() {
        // Order is doorbell pdids, then push-event camera pdids, then local ones. Duplicates are
        // kept.
        ArrayList<Integer> pdids = new ArrayList<>();
        //doorbell
        if (missDoorbellConfigInfoList == null || missDoorbellConfigInfoList.size() == 0) {
            missDoorbellConfigInfoList = getMissDoorbellConfigInfoList();
        }
        for (MissCameraConfigInfo i : missDoorbellConfigInfoList) {
            if (i.pdids != null) pdids.addAll(i.pdids);
        }
        //视频联动，只有push event
        if (missCameraConfigInfoList == null || missCameraConfigInfoList.size() == 0) {
            missCameraConfigInfoList = getMissCameraConfigInfoList();
        }
        for (MissCameraConfigInfo i : missCameraConfigInfoList) {
            // Camera entries add their pdids only when push_event is true.
            if (i.push_event && i.pdids != null) pdids.addAll(i.pdids);
        }
        //本地配置
        pdids.addAll(PanelDeviceModelManager.getInstance().getLocalSupportDoorbellPdids());
        return pdids;
    }

    /**
     * 获取panel类型
     */
    public int getPanelType() {
        return mPanelType;
    }


    /**
     * 是否为tv界面
     */
    public boolean isPanelTV() {
        return mPanelType == TYPE_TV;
    }

    public void loadLocalMissConfig() {
        // Hands the work to ApiHolder's executeTask to warm both lists from storage; the IDM set
        // is not touched.
        ApiHolder.getApi().executeTask(() -> {
            AvLog.debug(TAG, "loadLocalMissConfig");
            getMissCameraConfigInfoList();
            getMissDoorbellConfigInfoList();
        });
    }

    public void setIdmSupprted(boolean idmSuprot) {
        // Stored as the string "1" or "0", which getIdmSupported reads back.
        PanelSharePrefsManager.setSettingString(KEY_MISS_CONFIG, KEY_IDM_SUPPORT, idmSuprot ? "1" : "0");
    }


}
