/*
 * Collects, through setters, what the server reports about a plugin update for one model, and
 * turns it into a download entity with toOutTask.
 */
package com.lanvirel.packagemanager.plugin.server;

/**
 * One plugin update: what to fetch for a model and which version it installs.
 */
public class PluginUpdateTask {
    /**
     * Only the model is fixed at construction; every other field stays 0, null or false until its
     * setter is called.
     */
    private final String mModel;
    private long mRnSdkLevel;
    private long mPluginId;
    private long mPackageId;
    private String mPackageType;
    private String mPackageUrl;
    private String mPackageSafeUrl;
    private long mPackageLength;
    private int mVersion;
    private String mChangeLog;
    private boolean mIsForce;
    private int mDevMode;

    public PluginUpdateTask(String model) {
        mModel = model;
    }

    public void setRnSdkLevel(long rnSdkLevel) { mRnSdkLevel = rnSdkLevel; }

    public void setPluginId(long pluginId) { mPluginId = pluginId; }

    public void setPackageId(long packageId) { mPackageId = packageId; }

    public void setPackageType(String packageType) { mPackageType = packageType; }

    public void setPackageUrl(String packageUrl) { mPackageUrl = packageUrl; }

    public void setPackageSafeUrl(String packageSafeUrl) { mPackageSafeUrl = packageSafeUrl; }

    public void setPackageLength(long packageLength) { mPackageLength = packageLength; }

    public void setVersion(int version) { mVersion = version; }

    public void setChangeLog(String changeLog) { mChangeLog = changeLog; }

    public void setIsForce(boolean isForce) { mIsForce = isForce; }

    public void setDevMode(int devMode) { mDevMode = devMode; }

    /**
     * Copies the model, plugin and package ids, package type, version, change log and dev mode
     * into a new entity. The SDK level, both URLs, the length and the force flag are not carried
     * over. Each call returns a fresh entity, so setter calls made later leave any entity already
     * returned unchanged.
     */
    public PluginDownloadTaskEntity toOutTask() {
        PluginDownloadTaskEntity entity = new PluginDownloadTaskEntity();
        entity.mModel = mModel;
        entity.mPluginId = mPluginId;
        entity.mPackageId = mPackageId;
        entity.mPackageType = mPackageType;
        entity.mVersion = mVersion;
        entity.mChangeLog = mChangeLog;
        entity.mDevMode = mDevMode;
        return entity;
    }
}
