/*
 * Holds the ids and metadata of one plugin package download task, and lets that task be passed
 * between Android components through a Parcel. copyTo duplicates the same eight fields into
 * another instance.
 */
package com.lanvirel.packagemanager.plugin.server;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginDownloadTaskEntity implements Parcelable {
    public long mPackageId;

    public int mTaskId;

    public String mPackageType;

    public String mModel;

    public int mVersion;

    public String mChangeLog;

    public long mPluginId;

    public int mDevMode;

    public PluginDownloadTaskEntity(){}

    /**
     * Overwrites every field of the target; the String fields of both objects then refer to the
     * same String instances.
     */
    public void copyTo(PluginDownloadTaskEntity oTaskEntity)
    {
        oTaskEntity.mPackageId = mPackageId;
        oTaskEntity.mTaskId = mTaskId;
        oTaskEntity.mPackageType = mPackageType;
        oTaskEntity.mModel = mModel;
        oTaskEntity.mVersion = mVersion;
        oTaskEntity.mChangeLog = mChangeLog;
        oTaskEntity.mPluginId = mPluginId;
        oTaskEntity.mDevMode = mDevMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mPackageId);
        dest.writeInt(this.mTaskId);
        dest.writeString(this.mPackageType);
        dest.writeString(this.mModel);
        dest.writeInt(this.mVersion);
        dest.writeString(this.mChangeLog);
        dest.writeLong(this.mPluginId);
        dest.writeInt(this.mDevMode);
    }

    protected PluginDownloadTaskEntity(Parcel in) {
        this.mPackageId = in.readLong();
        this.mTaskId = in.readInt();
        this.mPackageType = in.readString();
        this.mModel = in.readString();
        this.mVersion = in.readInt();
        this.mChangeLog = in.readString();
        this.mPluginId = in.readLong();
        this.mDevMode = in.readInt();
    }

    /**
     * Android reads this static field to rebuild instances from a Parcel; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<PluginDownloadTaskEntity> CREATOR = new Creator<PluginDownloadTaskEntity>() {
        @Override
        public PluginDownloadTaskEntity createFromParcel(Parcel source) {
            return new PluginDownloadTaskEntity(source);
        }

        @Override
        public PluginDownloadTaskEntity[] newArray(int size) {
            return new PluginDownloadTaskEntity[size];
        }
    };

    public long getPackageId() {
        return mPackageId;
    }

    public String getPackageType() {
        return mPackageType;
    }

    public long getPluginId() {
        return mPluginId;
    }

    public int getTaskId() {
        return mTaskId;
    }
}
