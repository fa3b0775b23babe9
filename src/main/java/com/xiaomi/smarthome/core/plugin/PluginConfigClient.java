/*
 * Keeps an in-memory map from device model string to PluginConfig, filled first from a
 * Parcel-serialized file in app storage and then refreshed from the /v2/productconfig/single_pull
 * endpoint. The constructor starts loadInfoFromLocal on the IO pool, which removes files and prefs
 * of the older storage format, reads the cache, then sets mIsReady and runs callbacks queued by
 * isPluginReady. updatePluginConfig chooses between a full fetch that replaces the whole map and
 * an incremental fetch of unknown models only, using a per-account timestamp and a format tag kept
 * in SharedPreferences. Each non-empty server response is written back to the cache file, and the
 * lookup getters read the map without waiting for readiness.
 */
package com.xiaomi.smarthome.core.plugin;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.api.IPluginConfigClientApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.server.internal.NetCallback;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.core.server.internal.plugin.util.ParcelUtils;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.framework.plugin.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginConfigClient implements IPluginConfigClientApi {
    private static final String KEY_CONFIG_VERSION = "key_config_version";
    /**
     * Prefix only; the MiId of the signed-in account is appended, so each account has its own last
     * full-fetch time.
     */
    private static final String KEY_LAST_REQUEST_TIME = "last_request_";
    /**
     * Format tag stored under KEY_CONFIG_VERSION; updatePluginConfig allows an incremental fetch
     * only when the current tag equals "v2".
     */
    private static final String LATEST_CONFIG_VERSION = "v2";
    /**
     * 43200000 ms is 12 hours (43200000 / 1000 / 3600); updatePluginConfig compares against the
     * same number written inline.
     */
    private static final long MIN_REQUEST_INTERVAL = 43200000;
    /**
     * File name under getFilesDir() holding the parcel-marshalled model-to-config map.
     */
    private static final String NEW_PLUGIN_CONFIG_CACHE_FILE = "new_miot_plugin_config_cache";
    private static final String NEW_PREFS_NAME = "new_miot_plugin_config_timestamp";
    /**
     * The OLD_ names refer to files and prefs that loadInfoFromLocal deletes or clears on every
     * start.
     */
    private static final String OLD_CACHE_PLUGIN_LITE_FILE = "miot_plugin_cache_lite_file";
    private static final String OLD_PREFIX_CACHE_FILE = "miot_plugin_cache_";
    private static final String OLD_PREFS_NAME = "miot_plugin_config_timestamp";
    private static final String TAG = "PluginConfigClient";
    /**
     * Set once by the loader after the cache read; isPluginReady uses it to run callbacks at once
     * instead of queueing them.
     */
    private volatile boolean mIsReady;
    /**
     * True while a server request is in flight: set before the IO task is submitted and cleared in
     * both network callbacks, so overlapping loadInfoFromServer calls go straight to their
     * callback without a second request.
     */
    private volatile boolean mIsServerRequesting;
    private SharedPreferences mSharedPrefs;
    /**
     * Volatile so that a full fetch or a cache read can swap in a whole new map that other threads
     * see at once; incremental fetches write into the current map instead, which is why it is a
     * ConcurrentHashMap.
     */
    private volatile Map<String, PluginConfig> mPluginConfigMap = new ConcurrentHashMap<>();
    /**
     * Callbacks waiting for readiness; every access synchronizes on this list, and it is emptied
     * after they run.
     */
    private final List<PluginConfigReadyCallback> mReadyCallbackList = new ArrayList();
    /**
     * Starts as "v1" and is replaced from prefs in readPluginConfigCache, so until a cache has
     * been saved as "v2", updatePluginConfig forces a full fetch.
     */
    private String mCurrentConfigVersion = "v1";

    public PluginConfigClient() {
        this.mIsServerRequesting = false;
        this.mIsReady = false;
        // Prefs must be assigned before loadInfoFromLocal, because its task reads them in
        // readPluginConfigCache.
        this.mSharedPrefs = SmartHomeClient.getAppContext().getSharedPreferences(NEW_PREFS_NAME, 0);
        // Returns immediately and the cache is read on an IO thread, so the map may still be empty
        // when the constructor returns.
        loadInfoFromLocal();
    }

    /**
     * Builds one POST with a single query named data, whose JSON value lists the requested models
     * and the eight fields wanted for each.
     */
    private void getProductConfig(JSONArray models, NetCallback<NetResult, NetError> netCallback) {
        List<KeyValuePair> queries = new ArrayList<>();
        JSONObject data = new JSONObject();
        try {
            data.put("models", models);
            // These keys must match the fields parsed in loadInfoFromServer's onSuccess; a
            // JSONException here is ignored, leaving data with whatever was put before it.
            data.put("keys", new JSONArray().put("model").put("icon_real").put("pd_id").put("subcategory_id").put("name").put("cate_name").put("bt_gateway").put("mesh_gateway"));
        } catch (JSONException unused) {
        }
        queries.add(new KeyValuePair("data", data.toString()));
        // The response arrives through netCallback; the callback passed in by loadInfoFromServer
        // acts on onSuccess and onFailure and leaves onCache empty.
        SmartHomeRc4Api.getInstance().sendRequest(new NetRequest.Builder().method("POST").path("/v2/productconfig/single_pull").addQueries(queries).build(), netCallback);
    }

    /**
     * With isFull, the response replaces the whole map and stamps the per-account fetch time;
     * otherwise each returned model is merged into the existing map. The callback gets
     * onSuccess(null) on failure and when a request is already running, so callers learn only that
     * the attempt ended.
     */
    private void loadInfoFromServer(final JSONArray models, final Callback<Void> callback, final boolean isFull) {
        if (this.mIsServerRequesting) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if (!SmartHomeClient.getAccountClient().isLoggedIn()) {
        } else {
            // Set on the calling thread before submitting, so a second call that arrives before
            // the task runs already sees the flag.
            this.mIsServerRequesting = true;
            ThreadUtil.getIoThreadPool().submit(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // MiId is captured when the task starts, so the timestamp is stored under the
                    // account that was signed in when the request began.
                    final String miId = SmartHomeClient.getAccountClient().getMiId();
                    PluginConfigClient.this.getProductConfig(models, new NetCallback<NetResult, NetError>() {
                        @Override
                        public void onFailure(NetError netError) {
                            Log.e(TAG, "loadInfoFromServer failed: " + netError.toString());
                            // Cleared on failure so that the next updatePluginConfig can retry;
                            // the map and cache stay as they were.
                            PluginConfigClient.this.mIsServerRequesting = false;
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onSuccess(NetResult netResult) {
                            Log.e(TAG, "loadInfoFromServer success");
                            PluginConfigClient.this.mIsServerRequesting = false;
                            // The timestamp is written before parsing, so even an empty or
                            // unparsable response counts as a full fetch for the next 12 hours.
                            if (isFull) {
                                // remember when the full list was last fetched for this account
                                SharedPreferences.Editor editor = PluginConfigClient.this.mSharedPrefs.edit();
                                editor.putLong(KEY_LAST_REQUEST_TIME + miId, System.currentTimeMillis());
                                editor.apply();
                            }
                            String response = netResult.mResponse;
                            // An empty body leaves both the map and the cache untouched; the
                            // callback still runs.
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONArray results = new JSONObject(response).optJSONArray("result");
                                    if (results != null && results.length() > 0) {
                                        // A full fetch fills a fresh map and swaps it in at the
                                        // end, so readers never see a half-built map; if result is
                                        // missing or empty, the old map is kept.
                                        Map<String, PluginConfig> newMap = new ConcurrentHashMap<>();
                                        for (int i = 0; i < results.length(); i++) {
                                            JSONObject item = results.optJSONObject(i);
                                            if (item != null) {
                                                String model = item.optString("model");
                                                String realIcon = item.optString("icon_real");
                                                int productId = item.optInt("pd_id");
                                                int subCategoryId = item.optInt("subcategory_id");
                                                String name = item.optString("name");
                                                String cateName = item.optString("cate_name");
                                                int btGateway = item.optInt("bt_gateway");
                                                int meshGateway = item.optInt("mesh_gateway");
                                                // Entries without a model are dropped because the
                                                // model is the map key; missing numeric fields
                                                // become 0 through optInt and missing strings become
                                                // the empty string through optString.
                                                if (!TextUtils.isEmpty(model)) {
                                                    PluginConfig config = new PluginConfig();
                                                    config.setRealIcon(realIcon);
                                                    config.setProductId(productId);
                                                    config.setModel(model);
                                                    config.setSubCategoryId(subCategoryId);
                                                    config.setName(name);
                                                    config.setCateName(cateName);
                                                    config.setIsBluetoothGateway(btGateway);
                                                    config.setIsMeshGateway(meshGateway);
                                                    if (isFull) {
                                                        newMap.put(model, config);
                                                    } else {
                                                        // An incremental entry overwrites any existing entry
                                                        // with the same model and leaves all other models in
                                                        // place.
                                                        PluginConfigClient.this.mPluginConfigMap.put(model, config);
                                                    }
                                                }
                                            }
                                        }
                                        if (isFull) {
                                            // Example: the map holds a and b and a full response
                                            // returns b and c, so afterwards the map holds only b
                                            // and c.
                                            PluginConfigClient.this.mPluginConfigMap = newMap;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs after any parse outcome, including an exception, so the
                                // format tag becomes v2 whenever a non-empty body arrived.
                                PluginConfigClient.this.savePluginConfigCache();
                            }
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onCache(NetResult netResult) {
                        }
                    });
                }
            });
        }
    }

    private void readPluginConfigCache() {
        // Defaults to "v1" when the key was never written, which makes the next updatePluginConfig
        // a full fetch.
        this.mCurrentConfigVersion = this.mSharedPrefs.getString(KEY_CONFIG_VERSION, "v1");
        long startTime = System.currentTimeMillis();
        File file = new File(SmartHomeClient.getAppContext().getFilesDir() + File.separator + NEW_PLUGIN_CONFIG_CACHE_FILE);
        if (file.exists()) {
            Parcel parcel = FileUtils.readParcel(file);
            if (parcel != null) {
                try {
                    try {
                        // Must mirror ParcelUtils.writeMap in savePluginConfigCache; this class's
                        // loader is passed for rebuilding the PluginConfig values.
                        Map cachedMap = ParcelUtils.readMap(parcel, PluginConfigClient.class.getClassLoader(), null);
                        if (cachedMap != null) {
                            ConcurrentHashMap configMap = new ConcurrentHashMap();
                            for (Map.Entry entry : (Set<Map.Entry>) cachedMap.entrySet()) {
                                // Null keys or values are skipped because ConcurrentHashMap
                                // rejects nulls.
                                if (entry.getKey() != null && entry.getValue() != null) {
                                    configMap.put((String) entry.getKey(), (PluginConfig) entry.getValue());
                                }
                            }
                            // The map is replaced only when a map was read; a missing or
                            // unreadable file keeps the current map.
                            this.mPluginConfigMap = configMap;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Recycled in finally so the Parcel is released even when reading throws.
                    parcel.recycle();
                }
            }
        }
        long endTime = System.currentTimeMillis();
        Log.d(TAG, "readPluginConfigCache size = " + this.mPluginConfigMap.size());
        Log.d(TAG, "readPluginConfigCache time = " + (endTime - startTime));
    }

    private void savePluginConfigCache() {
        // The tag is set before the size check, so even an empty map marks the format as v2.
        this.mCurrentConfigVersion = "v2";
        this.mSharedPrefs.edit().putString(KEY_CONFIG_VERSION, "v2").apply();
        Log.d(TAG, "savePluginConfigCache size = " + this.mPluginConfigMap.size());
        // An empty map is not written, so an existing cache file keeps its previous contents.
        if (this.mPluginConfigMap.size() > 0) {
            long startTime = System.currentTimeMillis();
            Parcel parcel = null;
            try {
                try {
                    parcel = Parcel.obtain();
                    ParcelUtils.writeMap(parcel, this.mPluginConfigMap, null);
                    // marshall() gives the raw bytes that readPluginConfigCache later turns back
                    // into a Parcel through FileUtils.readParcel.
                    FileUtils.writeFile(new File(SmartHomeClient.getAppContext().getFilesDir() + File.separator + NEW_PLUGIN_CONFIG_CACHE_FILE), parcel.marshall());
                } finally {
                    if (parcel != null) {
                        parcel.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "savePluginConfigCache time = " + (System.currentTimeMillis() - startTime));
        }
    }

    private void loadInfoFromLocal() {
        // All disk work runs on the IO pool so that the constructor does not block on file access.
        ThreadUtil.getIoThreadPool().submit(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // remove caches and prefs left by the old storage format
                String oldCacheFileName = OLD_PREFIX_CACHE_FILE + SmartHomeClient.getAccountClient().getMiId();
                StringBuilder sb = new StringBuilder();
                sb.append(SmartHomeClient.getAppContext().getFilesDir());
                String separator = File.separator;
                sb.append(separator);
                sb.append(oldCacheFileName);
                // Only the old cache file of the account signed in at this moment is deleted; the
                // lite file and the old prefs have no account in their names.
                FileUtils.deleteFileOrDir(sb.toString());
                FileUtils.deleteFileOrDir(SmartHomeClient.getAppContext().getFilesDir() + separator + PluginConfigClient.OLD_CACHE_PLUGIN_LITE_FILE);
                SmartHomeClient.getAppContext().getSharedPreferences(PluginConfigClient.OLD_PREFS_NAME, 0).edit().clear().apply();
                // The cache must be read before mIsReady is set, so that callbacks and later
                // isPluginReady callers see the loaded map.
                PluginConfigClient.this.readPluginConfigCache();
                // Set before the lock is taken, which is the order the recheck in isPluginReady
                // relies on.
                PluginConfigClient.this.mIsReady = true;
                synchronized (PluginConfigClient.this.mReadyCallbackList) {
                    Log.i("MICO_SUP_VELVAVIO", "Info: start readCallback!");
                    if (PluginConfigClient.this.mReadyCallbackList.size() > 0) {
                        for (PluginConfigReadyCallback pluginConfigReadyCallback : PluginConfigClient.this.mReadyCallbackList) {
                            pluginConfigReadyCallback.onReady();
                        }
                        // Callbacks run on this IO thread while the lock is held; clearing the
                        // list afterwards means each queued callback runs exactly once.
                        PluginConfigClient.this.mReadyCallbackList.clear();
                    }
                }
            }
        });
    }

    /**
     * Returns null for an empty model or one not in the map; before loading finishes the map may
     * still be empty, so callers that need the cache should wait through isPluginReady.
     */
    @Override // com.xiaomi.smarthome.api.IPluginConfigClientApi
    public PluginConfig getPluginConfig(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        return this.mPluginConfigMap.get(model);
    }

    @Override // com.xiaomi.smarthome.api.IPluginConfigClientApi
    public boolean isSupportModel(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return this.mPluginConfigMap.containsKey(model);
    }

    /**
     * When ready, the callback runs directly on the caller's thread; otherwise it is queued and
     * the loader runs it on the IO thread, and the same instance is queued at most once.
     */
    @Override // com.xiaomi.smarthome.api.IPluginConfigClientApi
    public void isPluginReady(PluginConfigReadyCallback pluginConfigReadyCallback) {
        if (pluginConfigReadyCallback == null) {
            return;
        }
        // A race between this check and the lock is covered because the flag is checked again
        // under the same lock the loader drains the list with.
        if (this.mIsReady) {
            pluginConfigReadyCallback.onReady();
            return;
        }
        synchronized (this.mReadyCallbackList) {
            if (!this.mIsReady) {
                if (!this.mReadyCallbackList.contains(pluginConfigReadyCallback)) {
                    this.mReadyCallbackList.add(pluginConfigReadyCallback);
                }
                return;
            }
        }
        pluginConfigReadyCallback.onReady();
    }

    /**
     * This getter and the getters for name, icon, product id and subcategory id below use the same
     * lookup: string getters return null and int getters return 0 when the model is empty or
     * unknown.
     */
    @Override // com.xiaomi.smarthome.api.IPluginConfigClientApi
    public String getCateName(String model) {
        if (TextUtils.isEmpty(model)) {
            Log.e(TAG, "getCateName fail, model is null");
            return null;
        }
        PluginConfig pluginConfig = this.mPluginConfigMap.get(model);
        if (pluginConfig != null) {
            return pluginConfig.getCateName();
        }
        return null;
    }

    @Override // com.xiaomi.smarthome.api.IPluginConfigClientApi
    public String getName(String model) {
        if (TextUtils.isEmpty(model)) {
            Log.e(TAG, "getName fail, model is null");
            return null;
        }
        PluginConfig pluginConfig = this.mPluginConfigMap.get(model);
        if (pluginConfig != null) {
            return pluginConfig.getName();
        }
        return null;
    }

    @Override // com.xiaomi.smarthome.api.IPluginConfigClientApi
    public String getRealIcon(String model) {
        if (TextUtils.isEmpty(model)) {
            Log.e(TAG, "getRealIcon fail, model is null");
            return null;
        }
        PluginConfig pluginConfig = this.mPluginConfigMap.get(model);
        if (pluginConfig != null) {
            return pluginConfig.getRealIcon();
        }
        return null;
    }

    @Override // com.xiaomi.smarthome.api.IPluginConfigClientApi
    public int getProductId(String model) {
        if (TextUtils.isEmpty(model)) {
            Log.e(TAG, "getProductId fail, model is null");
            return 0;
        }
        PluginConfig pluginConfig = this.mPluginConfigMap.get(model);
        if (pluginConfig != null) {
            return pluginConfig.getProductId();
        }
        return 0;
    }

    @Override // com.xiaomi.smarthome.api.IPluginConfigClientApi
    public int getSubCategoryId(String model) {
        if (TextUtils.isEmpty(model)) {
            Log.e(TAG, "getSubCategoryId fail, model is null");
            return 0;
        }
        PluginConfig pluginConfig = this.mPluginConfigMap.get(model);
        if (pluginConfig != null) {
            return pluginConfig.getSubCategoryId();
        }
        return 0;
    }

    /**
     * A null or empty list, or a signed-out account, ends with onSuccess(null) and no request.
     */
    @Override // com.xiaomi.smarthome.api.IPluginConfigClientApi
    public void updatePluginConfig(List<String> list, Callback<Void> callback) {
        if (list == null || list.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
                return;
            }
            return;
        }
        if (SmartHomeClient.getAccountClient().isLoggedIn()) {
            JSONArray models = new JSONArray();
            // Per-account key: "last_request_" followed by the MiId.
            String key = KEY_LAST_REQUEST_TIME + SmartHomeClient.getAccountClient().getMiId();
            long lastRequestTime = this.mSharedPrefs.getLong(key, 0L);
            // Incremental only when the last full fetch was within 12 hours and the cache is v2.
            // Example: list [a, b], the map holds a and the last full fetch was 5 hours ago, so
            // only b is requested; at 13 hours both are requested and the map is replaced.
            // Math.abs also treats a clock set back by 2 hours as 2 hours elapsed.
            if (Math.abs(System.currentTimeMillis() - lastRequestTime) <= 43200000 && TextUtils.equals(this.mCurrentConfigVersion, "v2")) {
                for (String model : list) {
                    if (!this.mPluginConfigMap.containsKey(model)) {
                        models.put(model);
                    }
                }
                // When every model is already known, no request is made.
                if (models.length() != 0) {
                    loadInfoFromServer(models, callback, false);
                } else if (callback != null) {
                    callback.onSuccess(null);
                }
            } else {
                for (String model : list) {
                    models.put(model);
                }
                // A full fetch sends only the models in list, yet the reply replaces the whole
                // map, so models outside this list are dropped from it.
                loadInfoFromServer(models, callback, true);
            }
        } else if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
