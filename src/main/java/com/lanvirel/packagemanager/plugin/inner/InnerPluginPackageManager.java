/*
 * Keeps an in-memory registry of plugin packages that ship with the app, keyed by device model.
 * The lazily created singleton fills the registry with one built-in entry in its constructor.
 * Callers can then add entries, look one up by model, test whether a model is registered, or list
 * all registered models.
 */
package com.lanvirel.packagemanager.plugin.inner;

import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InnerPluginPackageManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private volatile static InnerPluginPackageManager mInstance;

    /**
     * 本地已下载的渲染包信息、model - versionInfo
     */
    private HashMap<String, PluginPackageInfo> mDownloadPackageMap;

    /**
     * Sets only the values passed in plus fixed ones: developer id 1, platform "android", type
     * "rn", and the current time as the modification time.
     */
    private PluginPackageInfo createPluginPackageInfo(long pluginId, long packageId, String PackagePath, String PackageName, int version, List<String> modelList){
        PluginPackageInfo packageInfo = new PluginPackageInfo();
        packageInfo.setPluginId(pluginId);
        packageInfo.setPackageId(packageId);
        packageInfo.setDeveloperId(1L);
        packageInfo.setPlatform("android");
        packageInfo.setVersion(version);
        packageInfo.setPackageType("rn");
        packageInfo.setPackagePath(PackagePath);
        packageInfo.setPackageName(PackageName);
        packageInfo.setModelList(modelList);
        packageInfo.setLastModifiedTime(System.currentTimeMillis());
        return packageInfo;
    }

    public static InnerPluginPackageManager getInstance(){
        if (mInstance == null){
            synchronized (InnerPluginPackageManager.class){
                if (mInstance == null){
                    mInstance = new InnerPluginPackageManager();
                }
            }
        }
        return mInstance;
    }

    private InnerPluginPackageManager(){
        mDownloadPackageMap = new HashMap<String, PluginPackageInfo>();
        init();
    }

    private void initDownloadPackageMap() {
        if (mDownloadPackageMap != null)
            mDownloadPackageMap.clear();
        // Relative path, e.g. "plugin/app.bundle" where the separator is "/"; nothing here
        // resolves it against a directory.
        String localPluginPath = "plugin" + File.separator +"app.bundle";
        String localPluginName = "miot.plugin.spec";
        int localPluginVersion = 1;
        String localPluginModel = "miot.switch.spec";
        PluginPackageInfo localPluginPackageInfo = createPluginPackageInfo(1006883,1391992,localPluginPath,localPluginName,localPluginVersion,Arrays.asList(localPluginModel));
        // The map key is the single model string, which is also the only item in this entry's
        // model list.
        mDownloadPackageMap.put(localPluginModel, localPluginPackageInfo);
    }

    public List<String> getInnerPluginModes(){
        // Builds a new list, so changing it leaves the registry untouched; its order follows
        // HashMap iteration and is unspecified.
        List<String> modes = new ArrayList<String>();
        if (mDownloadPackageMap != null){
            for (String model: mDownloadPackageMap.keySet()){
                modes.add(model);
            }
        }
        return modes;
    }

    private void init() {
        initDownloadPackageMap();
    }

    /**
     * The map key is the model argument, not any item of modelList, and an existing entry under
     * the same model is replaced.
     */
    public void addInnerPluginPackageInfo(String model, long pluginId, long packageId, int developerId, String packagePath, String packageName, int version, List<String> modelList){
        PluginPackageInfo packageInfo = createPluginPackageInfo(pluginId, packageId, packagePath, packageName, version, modelList);
        mDownloadPackageMap.put(model, packageInfo);
    }

    public PluginPackageInfo getInnerPluginPackageInfo(String model){
        return mDownloadPackageMap.get(model);
    }

    public boolean isInnerPluginModel(String model){
        return mDownloadPackageMap.containsKey(model);
    }
}
