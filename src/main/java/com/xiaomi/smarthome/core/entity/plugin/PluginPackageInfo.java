/*
 * Describes a plugin package: its ids, version, minimum API level, developer, type, platform,
 * package name, path, supported models and feature flags. Setters and getters are synchronized per
 * instance. The type string drives isApkPlugin, isH5Plugin, isMpkPlugin and isRNPlugin by
 * case-insensitive match. Instances cross process boundaries through writeToParcel and
 * readFromParcel, which keep one shared field order.
 */
package com.xiaomi.smarthome.core.entity.plugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginPackageInfo implements Parcelable {
	private List<String> mModelList;
	private boolean mIsSupportWidget;

	private long mDeveloperId;
	private String mPlatform;
	private String mPackageType;
	private String mPackagePath;
	private String mPackageName;
	private int mVersion;
	private long mPackageId;
	private int mMinApiLevel;
	private long mLastModifiedTime;
	private long mPluginId;
	/**
	 * Defaults to true, so a package whose flag was never set counts as supporting AppAV.
	 */
	private boolean mIsSupportAppAV = true;

	public synchronized long getDeveloperId() {
		return this.mDeveloperId;
	}

	/**
	 * 当前插件是否支持AppAV
	 */
	public synchronized boolean getIsSupportAppAV() {
		return mIsSupportAppAV;
	}

	/**
	 * 插件包最后更新时间
	 */
	public synchronized long getLastModifiedTime() {
		return this.mLastModifiedTime;
	}

	/**
	 * 当前的app支持的最低级别
	 */
	public synchronized int getMinApiLevel() {
		return this.mMinApiLevel;
	}

	/**
	 * 支持的型号
	 */
	public synchronized List<String> getModelList() {
		// Returns the stored list itself, so changes the caller makes to it show up in this object
		// outside its lock.
		return this.mModelList;
	}

	/**
	 * 获取插件包名
	 */
	public synchronized String getPackageName() {
		return TextUtils.isEmpty(mPackageName) ? "" : mPackageName;
	}

	public synchronized long getPackageId() {
		return this.mPackageId;
	}

	public synchronized String getPackagePath() {
		return TextUtils.isEmpty(mPackagePath) ? "" : mPackagePath;
	}

	/**
	 * 插件包类型
	 */
	public synchronized String getPackageType() {
		return (TextUtils.isEmpty(mPackageType)) ? "" : mPackageType;
	}

	public synchronized String getPlatform() {
		return this.mPlatform;
	}

	public synchronized long getPluginId() {
		return this.mPluginId;
	}

	public synchronized boolean getSupportWidget() {
		return this.mIsSupportWidget;
	}

	public synchronized int getVersion() {
		return this.mVersion;
	}

	public synchronized boolean isApkPlugin() {
		// The emptiness test guards equalsIgnoreCase against a null type; "APK" and "apk" both
		// match.
		return ((!TextUtils.isEmpty(mPackageType)) && (mPackageType
				.equalsIgnoreCase("apk")));
	}

	public synchronized boolean isH5Plugin() {
		return ((!TextUtils.isEmpty(mPackageType)) && (mPackageType
				.equalsIgnoreCase("h5")));
	}

	/**
	 * 当前插件是否为mpk插件
	 */
	public synchronized boolean isMpkPlugin() {
		return ((!TextUtils.isEmpty(mPackageType)) && (mPackageType
				.equalsIgnoreCase("mpk")));
	}

	public synchronized boolean isRNPlugin() {
		return ((!TextUtils.isEmpty(mPackageType)) && (mPackageType
				.equalsIgnoreCase("rn")));
	}

	/**
	 * Must read in exactly the order writeToParcel writes; it is called by the Parcel constructor.
	 */
	void readFromParcel(Parcel paramParcel) {
		this.mPluginId = paramParcel.readLong();
		this.mPackageId = paramParcel.readLong();
		this.mPackagePath = paramParcel.readString();
		this.mVersion = paramParcel.readInt();
		this.mMinApiLevel = paramParcel.readInt();
		this.mDeveloperId = paramParcel.readLong();
		this.mPackageType = paramParcel.readString();
		this.mPlatform = paramParcel.readString();
		this.mPackageName = paramParcel.readString();
		// readStringList fills an existing list, so a fresh one is made first; a written empty
		// list comes back empty, not null.
		this.mModelList = new ArrayList<String>();
		paramParcel.readStringList(this.mModelList);
		// Booleans travel as ints, 1 for true and 0 for false, and any nonzero value reads as
		// true.
		this.mIsSupportWidget = (paramParcel.readInt() != 0);
		this.mIsSupportAppAV = (paramParcel.readInt() != 0);
		this.mLastModifiedTime = paramParcel.readLong();
	}

	public synchronized void setDeveloperId(long developerId) {
		mDeveloperId = developerId;
	}

	public synchronized void setIsSupportAppAV(boolean isSupportAppAV) {
		mIsSupportAppAV = isSupportAppAV;
	}

	public synchronized void setIsSupportWidget(boolean isSupportWidget) {
		mIsSupportWidget = isSupportWidget;
	}

	public synchronized void setLastModifiedTime(long packageLastModified) {
		mLastModifiedTime = packageLastModified;
	}

	public synchronized void setMinApiLevel(int minApiLevel) {
		mMinApiLevel = minApiLevel;
	}

	public synchronized void setModelList(List<String> modelList) {
		mModelList = modelList;
	}

	public synchronized void setPackageId(long packageId) {
		mPackageId = packageId;
	}

	public synchronized void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public synchronized void setPackagePath(String packagePath) {
		mPackagePath = packagePath;
	}

	public synchronized void setPackageType(String packageType) {
		mPackageType = packageType;
	}

	public synchronized void setPlatform(String platform) {
		mPlatform = platform;
	}

	public synchronized void setPluginId(long pluginId) {
		mPluginId = pluginId;
	}

	public synchronized void setVersion(int version) {
		mVersion = version;
	}

	public synchronized String toLog() {
		return "PluginPackageInfo[pluginId:" + mPluginId + " packageId:"
				+ mPackageId + " packagePath:" + mPackagePath + " version:"
				+ mVersion + " minApiLevel:" + mMinApiLevel + " developerId:"
				+ mDeveloperId + " packageType:" + mPackageType + " platform:"
				+ mPlatform + " packageName:" + mPackageName + " modelList:"
				+ mModelList + " packageLastModified" + mLastModifiedTime
				+ " mIsSupportWidget" + mIsSupportWidget + " mIsSupportAppAV"
				+ mIsSupportAppAV + " ]";
	}

	/**
	 * Replaces null with "" so these string fields never reach the parcel as null; after a round
	 * trip a null packageType comes back as "", which getPackageType reports the same way.
	 */
	void writeString(String val, Parcel dest) {
		if (val == null) {
			dest.writeString("");
		} else {
			dest.writeString(val);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.mPluginId);
		dest.writeLong(this.mPackageId);
		dest.writeString(this.mPackagePath);
		dest.writeInt(this.mVersion);
		dest.writeInt(this.mMinApiLevel);
		dest.writeLong(this.mDeveloperId);
		writeString(this.mPackageType, dest);
		writeString(this.mPlatform, dest);
		writeString(this.mPackageName, dest);
		// The null list is replaced in the field itself before writing, so writing a parcel leaves
		// this object with an empty model list instead of null.
		if (this.mModelList == null) {
			this.mModelList = new ArrayList<String>();
		}
		dest.writeStringList(this.mModelList);
		dest.writeInt(this.mIsSupportWidget ? 1 : 0);
		dest.writeInt(this.mIsSupportAppAV ? 1 : 0);
		dest.writeLong(this.mLastModifiedTime);
	}

	public static final Creator<PluginPackageInfo> CREATOR = new Creator<PluginPackageInfo>() {

		@Override
		public PluginPackageInfo createFromParcel(Parcel source) {
			return new PluginPackageInfo(source);
		}

		@Override
		public PluginPackageInfo[] newArray(int size) {
			return new PluginPackageInfo[size];
		}
	};

	/**
	 * Used by CREATOR; every field value comes from readFromParcel, so the default of true for
	 * mIsSupportAppAV is overwritten by the parcelled flag.
	 */
	public PluginPackageInfo(Parcel paramParcel) {
		readFromParcel(paramParcel);
	}

	public PluginPackageInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
