/*
 * Carries the identifiers and metadata of one plugin package download as public fields, so it can
 * be copied field by field or sent through an Android Parcel. copyTo overwrites every field of the
 * target. The Parcel write and read follow the same fixed order of eight values.
 */
package com.xiaomi.smarthome.core.entity.plugin;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginDownloadTask implements Parcelable {
	public int mTaskId;
	public long mPackageId;
	public String mModel;
	public long mPluginId;
	public int mVersion;
	public int mDevMode;

	public PluginDownloadTask() {

	}

	/**
	 * Copies all eight fields into the given task, sharing string references with this instance; a
	 * null target throws NullPointerException.
	 */
	public void copyTo(PluginDownloadTask task) {
		task.mPackageId = mPackageId;
		task.mTaskId = mTaskId;
		task.mPackageType = mPackageType;
		task.mModel = mModel;
		task.mVersion = mVersion;
		task.mChangeLog = mChangeLog;
		task.mPluginId = mPluginId;
		task.mDevMode = mDevMode;
	}

	public long getPackageId() {
		return this.mPackageId;
	}

	public String getPackageType() {
		return this.mPackageType;
	}

	public long getPluginId() {
		return this.mPluginId;
	}

	public int getTaskId() {
		return this.mTaskId;
	}

	public String mChangeLog;
	public String mPackageType;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order packageId, taskId, packageType, model, version, changeLog, pluginId, devMode
		// is read back identically by the Parcel constructor; changing one side alone shifts every
		// later value.
		dest.writeLong(this.mPackageId);
		dest.writeInt(this.mTaskId);
		dest.writeString(this.mPackageType);
		dest.writeString(this.mModel);
		dest.writeInt(this.mVersion);
		dest.writeString(this.mChangeLog);
		dest.writeLong(this.mPluginId);
		dest.writeInt(this.mDevMode);
	}

	protected PluginDownloadTask(Parcel in) {
		this.mPackageId = in.readLong();
		this.mTaskId = in.readInt();
		this.mPackageType = in.readString();
		this.mModel = in.readString();
		this.mVersion = in.readInt();
		this.mChangeLog = in.readString();
		this.mPluginId = in.readLong();
		this.mDevMode = in.readInt();
	}

	public static final Creator<PluginDownloadTask> CREATOR = new Creator<PluginDownloadTask>() {
		@Override
		public PluginDownloadTask createFromParcel(Parcel source) {
			return new PluginDownloadTask(source);
		}

		@Override
		public PluginDownloadTask[] newArray(int size) {
			return new PluginDownloadTask[size];
		}
	};
}
