/*
 * Holds one plugin update query result and copies its package details into a PluginUpdateTask
 * through setTask. The integer flags mNewVersion and mForce count as true only when they equal 1.
 */
package com.xiaomi.smarthome.server.entity;

import com.lanvirel.packagemanager.plugin.server.PluginUpdateTask;

public class PluginUpdateInfoResult {
    public String mChangeLog;
    public int mDevMode;
    public String mDownloadUrl;
    public int mForce = 0;
    public long mLength;
    public String mModel;
    public int mNewVersion = 0;
    public long mPackageId;
    public String mPackgeType;
    public long mPluginId;
    public String mSafeUrl;
    public long rnSdkApiLevel = 0;
    public int mVersion = 0;

    public void setTask(PluginUpdateTask task) {
        // A null task is ignored, so nothing is copied.
        if (task == null) {
            return;
        }
        task.setRnSdkLevel(this.rnSdkApiLevel);
        task.setPluginId(this.mPluginId);
        task.setPackageId(this.mPackageId);
        task.setPackageType(this.mPackgeType);
        task.setPackageUrl(this.mDownloadUrl);
        task.setPackageSafeUrl(this.mSafeUrl);
        task.setPackageLength(this.mLength);
        task.setVersion(this.mVersion);
        task.setChangeLog(this.mChangeLog);
        // Passes the converted boolean, not the raw mForce integer, so a value of 2 becomes false.
        task.setIsForce(isForce());
        task.setDevMode(this.mDevMode);
    }

    public boolean hasNewVersion() {
        return this.mNewVersion == 1;
    }

    public boolean isForce() {
        return this.mForce == 1;
    }
}
