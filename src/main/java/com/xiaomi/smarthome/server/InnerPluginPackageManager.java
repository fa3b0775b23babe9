/*
 * Keeps an in-memory registry of built-in plugin package records, keyed by device model, behind
 * one lazily created shared instance. Callers register a package with addInnerPluginPackageInfo,
 * which builds the record, then look it up by model, test membership, or list registered models.
 * The map starts empty at construction.
 */
package com.xiaomi.smarthome.server;

import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InnerPluginPackageManager {

    /**
     * Only the model argument is a key; re-adding a model replaces its earlier record.
     */
    private HashMap<String, PluginPackageInfo> mDownloadPackageMap = new HashMap<>();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static InnerPluginPackageManager mInstance;

    private InnerPluginPackageManager() {
        init();
    }

    public static InnerPluginPackageManager getInstance() {
        if (mInstance == null) {
            synchronized (InnerPluginPackageManager.class) {
                // Rechecked under the lock so two threads that both saw null create only one
                // instance.
                if (mInstance == null) {
                    mInstance = new InnerPluginPackageManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 返回内置的插件modes
     */
    public List<String> getInnerPluginModes() {
        // A fresh list per call, so callers can change it without touching the map; order follows
        // HashMap iteration, not registration order.
        List<String> result = new ArrayList<>();
        if (mDownloadPackageMap != null) {
            for (String model : mDownloadPackageMap.keySet()) {
                result.add(model);
            }
        }
        return result;
    }

    private void init() {
        initDownloadPackageMap();
    }

    private void initDownloadPackageMap() {
        mDownloadPackageMap.clear();
    }

    public void addInnerPluginPackageInfo(String model, long pluginId, long packageId, int minApiLevel, String packagePath,
                                           String packageName, int versionCode, List<String> modelList) {
        // The models in modelList are stored inside the record but are not keys, so lookups find
        // only this model.
        mDownloadPackageMap.put(model, createPluginPackageInfo(pluginId, packageId, minApiLevel, packagePath, packageName, versionCode, modelList));
    }

    private PluginPackageInfo createPluginPackageInfo(long pluginId, long packageId, int minApiLevel, String packagePath,
                                                      String packageName, int versionCode, List<String> modelList) {
        PluginPackageInfo pluginPackageInfo = new PluginPackageInfo();
        pluginPackageInfo.setPluginId(pluginId);
        pluginPackageInfo.setPackageId(packageId);
        // Developer id, platform and package type are fixed for every built-in record.
        pluginPackageInfo.setDeveloperId(1L);
        pluginPackageInfo.setMinApiLevel(minApiLevel);
        pluginPackageInfo.setPlatform("android");
        pluginPackageInfo.setVersion(versionCode);
        pluginPackageInfo.setPackageType("rn");
        pluginPackageInfo.setPackagePath(packagePath);
        pluginPackageInfo.setPackageName(packageName);
        pluginPackageInfo.setModelList(modelList);
        pluginPackageInfo.setLastModifiedTime(System.currentTimeMillis());
        return pluginPackageInfo;
    }

    public PluginPackageInfo getInnerPluginPackageInfo(String model) {
        // Returns null for a model that was never registered.
        return mDownloadPackageMap.get(model);
    }

    /**
     * model是否是内置插件的model
     */
    public boolean isInnerPluginModel(String model) {
        return mDownloadPackageMap.containsKey(model);
    }
}
