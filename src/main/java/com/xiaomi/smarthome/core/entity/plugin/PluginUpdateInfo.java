/*
 * Holds the metadata for one plugin update (model, plugin and package ids, force flag, version,
 * change log, download address and package type) as a mutable holder whose accessors all lock on
 * the instance. It can cross Android process or component boundaries as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. toLog renders every field onto one line for
 * logging.
 */
package com.xiaomi.smarthome.core.entity.plugin;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginUpdateInfo implements Parcelable {
    private String mModel;                /* 品类 */

    private long mPluginId;                // 插件id
    private long mPackageId;                // 插件包id
    /**
     * These defaults only matter for the no-argument constructor; the Parcel constructor
     * overwrites both.
     */
    private boolean mForce = false;            // 是否强制更新
    private int mVersion = 0;                // 插件版本号

    private String mChangeLog;            // 版本信息
    private String mDownloadUrl;            // 插件下载地址
    private String mPackageType;            // 安装包类型

    /**
     * Null string fields print as "null", and each field is followed by a space, so force false
     * and version 3 give "force:false version:3 " before the closing bracket.
     */
    public synchronized String toLog() {
        StringBuilder sb = new StringBuilder();
        sb.append("PluginUpdateInfo[");
        sb.append("model:").append(mModel).append(" ");
        sb.append("pluginId:").append(mPluginId).append(" ");
        sb.append("packageId:").append(mPackageId).append(" ");
        sb.append("force:").append(mForce).append(" ");
        sb.append("version:").append(mVersion).append(" ");
        sb.append("changeLog:").append(mChangeLog).append(" ");
        sb.append("downloadUrl:").append(mDownloadUrl).append(" ");
        sb.append("packageType:").append(mPackageType).append(" ");
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mModel);
        dest.writeLong(this.mPluginId);
        dest.writeLong(this.mPackageId);
        // The flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(mForce ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mVersion);
        dest.writeString(this.mChangeLog);
        dest.writeString(this.mDownloadUrl);
        dest.writeString(this.mPackageType);
    }

    /**
     * Reads must match writeToParcel exactly in order and type; adding or moving a field on only
     * one side shifts every later read and corrupts the rest of the object.
     */
    protected PluginUpdateInfo(Parcel in) {
        this.mModel = in.readString();
        this.mPluginId = in.readLong();
        this.mPackageId = in.readLong();
        // Any nonzero byte is read as true, not just 1.
        this.mForce = in.readByte() != 0;
        this.mVersion = in.readInt();
        this.mChangeLog = in.readString();
        this.mDownloadUrl = in.readString();
        this.mPackageType = in.readString();
    }

    /**
     * Android looks up this static field to rebuild single instances and typed arrays when
     * unparcelling.
     */
    public static final Creator<PluginUpdateInfo> CREATOR = new Creator<PluginUpdateInfo>() {
        @Override
        public PluginUpdateInfo createFromParcel(Parcel source) {
            return new PluginUpdateInfo(source);
        }

        @Override
        public PluginUpdateInfo[] newArray(int size) {
            return new PluginUpdateInfo[size];
        }
    };

    /**
     * Leaves mForce false, mVersion 0, both ids 0 and all strings null until the setters fill
     * them.
     */
    public PluginUpdateInfo() {

    }

    /**
     * Setters and getters synchronize on the instance, so a value set on one thread is seen by
     * another thread reading through a getter.
     */
    public synchronized void setChangeLog(String changeLog) {
        this.mChangeLog = changeLog;
    }

    public synchronized void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public synchronized void setForce(boolean force) {
        this.mForce = force;
    }

    public synchronized void setModel(String model) {
        this.mModel = model;
    }

    public synchronized void setPackageId(long packageId) {
        this.mPackageId = packageId;
    }

    public synchronized void setPackageType(String packageType) {
        this.mPackageType = packageType;
    }

    public synchronized void setPluginId(long pluginId) {
        this.mPluginId = pluginId;
    }

    public synchronized void setVersion(int version) {
        this.mVersion = version;
    }

    public synchronized String getChangeLog() {
        return this.mChangeLog;
    }

    public synchronized String getDownloadUrl() {
        return this.mDownloadUrl;
    }

    public synchronized boolean getForce() {
        return this.mForce;
    }

    public synchronized String getModel() {
        return this.mModel;
    }

    public synchronized long getPackageId() {
        return this.mPackageId;
    }

    public synchronized String getPackageType() {
        return this.mPackageType;
    }

    public synchronized long getPluginId() {
        return this.mPluginId;
    }

    public synchronized int getVersion() {
        return this.mVersion;
    }
}
