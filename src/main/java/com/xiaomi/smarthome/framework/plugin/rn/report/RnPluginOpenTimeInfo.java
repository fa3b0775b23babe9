/*
 * Holds the fields that describe one React Native plugin open: the package, plugin, model and
 * device, how long the open took, whether it was hot, and the state of runtime reuse and its
 * cache. The constructor fills the identity fields and the reuse and cache fields. The open time,
 * hot flag, cache-hit, clear-hit, launch-message and re-init values start at 0 until their setters
 * fill them. Every field has a plain getter, and every field except hotOpen has a plain setter;
 * hotOpen is set from a boolean.
 */
package com.xiaomi.smarthome.framework.plugin.rn.report;

public class RnPluginOpenTimeInfo {
    private long packageId;
    private long pluginId;
    private String model;
    private String did;
    private long openTimeCost;
    /**
     * Stored as 1 or 0 rather than as a boolean, and setHotOpen is the only way to change it.
     */
    private int hotOpen;
    private int modelSupport;
    private int reuseSwitchStatus;
    private int reuseStatus;
    private int maxCacheSize;
    private int curCacheSize;
    private int mReInitNewRNRuntimeEnable;
    private int mCacheHitType;
    private int mClearHitType;
    private int mLaunchMsgType;

    /**
     * In this argument list reuseSwitchStatus comes before modelSupport, which is not the order of
     * the fields, so callers passing values by position must follow this signature.
     */
    public RnPluginOpenTimeInfo(long packageId, long pluginId, String model, String did, int reuseSwitchStatus, int modelSupport, int reuseStatus, int maxCacheSize, int curCacheSize) {
        this.packageId = packageId;
        this.pluginId = pluginId;
        this.model = model;
        this.did = did;
        this.reuseSwitchStatus = reuseSwitchStatus;
        this.modelSupport = modelSupport;
        this.reuseStatus = reuseStatus;
        this.maxCacheSize = maxCacheSize;
        this.curCacheSize = curCacheSize;
    }

    /**
     * Maps true to 1 and false to 0, so after setHotOpen(true), getHotOpen returns 1.
     */
    public void setHotOpen(boolean hot) {
        if (hot) {
            hotOpen = 1;
        } else {
            hotOpen = 0;
        }
    }

    public int getCacheHitType() {
        return mCacheHitType;
    }

    public int getClearHitType() {
        return mClearHitType;
    }

    public int getCurCacheSize() {
        return curCacheSize;
    }

    public String getDid() {
        return did;
    }

    public int getHotOpen() {
        return hotOpen;
    }

    public int getLaunchMsgType() {
        return mLaunchMsgType;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public String getModel() {
        return model;
    }

    public int getModelSupport() {
        return modelSupport;
    }

    public long getOpenTimeCost() {
        return openTimeCost;
    }

    public long getPackageId() {
        return packageId;
    }

    public long getPluginId() {
        return pluginId;
    }

    public int getReInitNewRNRuntimeEnable() {
        return mReInitNewRNRuntimeEnable;
    }

    public int getReuseStatus() {
        return reuseStatus;
    }

    public int getReuseSwitchStatus() {
        return reuseSwitchStatus;
    }

    public void setCacheHitType(int cacheHitType) {
        mCacheHitType = cacheHitType;
    }

    public void setClearHitType(int clearHitType) {
        mClearHitType = clearHitType;
    }

    /**
     * Lets the cache sizes given to the constructor be updated later without building a new
     * object.
     */
    public void setCurCacheSize(int curCacheSize) {
        this.curCacheSize = curCacheSize;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLaunchMsgType(int launchMsgType) {
        mLaunchMsgType = launchMsgType;
    }

    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelSupport(int modelSupport) {
        this.modelSupport = modelSupport;
    }

    public void setOpenTimeCost(long openTimeCost) {
        this.openTimeCost = openTimeCost;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public void setPluginId(long pluginId) {
        this.pluginId = pluginId;
    }

    public void setReInitNewRNRuntimeEnable(int reInitNewRNRuntimeEnable) {
        mReInitNewRNRuntimeEnable = reInitNewRNRuntimeEnable;
    }

    public void setReuseStatus(int reuseStatus) {
        this.reuseStatus = reuseStatus;
    }

    public void setReuseSwitchStatus(int reuseSwitchStatus) {
        this.reuseSwitchStatus = reuseSwitchStatus;
    }
}
