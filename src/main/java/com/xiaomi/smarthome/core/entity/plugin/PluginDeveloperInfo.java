/*
 * Holds a plugin developer's id and key, and moves them between stored preference JSON, a log
 * string and an Android Parcel. buildFromPref and toPrefJsonStr form a round trip for the key
 * only: the JSON holds just "key", so the id is passed in separately. Accessors are synchronized
 * on the instance, so reads and writes from different threads see whole values.
 */
package com.xiaomi.smarthome.core.entity.plugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginDeveloperInfo implements Parcelable {
	private String mKey;
	private long mDeveloperId;

	public PluginDeveloperInfo() {
	}

	/**
	 * 根据开发者ID和存储的开发者信息构造开发者信息实体，解析失败时返回null
	 */
	public static PluginDeveloperInfo buildFromPref(String developerId,
			String prefJsonStr) {
		// The object is built before parsing, but any failure below discards it and returns null,
		// so callers never get a half-filled instance.
		PluginDeveloperInfo pluginDeveloperInfo = new PluginDeveloperInfo();
		try {
			JSONObject object = new JSONObject(prefJsonStr);
			// A non-numeric id such as "12a" throws NumberFormatException, which the general catch
			// turns into a null result.
			pluginDeveloperInfo.setDeveloperId(Long.parseLong(developerId));
			// optString yields "" when the JSON has no "key", so "{}" gives a developer with an
			// empty key rather than a failure.
			pluginDeveloperInfo.setKey(object.optString("key"));
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return pluginDeveloperInfo;
	}

	public synchronized long getDeveloperId() {
		return this.mDeveloperId;
	}

	public synchronized String getKey() {
		// Null and empty keys both read as "", so callers need no null check.
		return TextUtils.isEmpty(mKey) ? "" : mKey;
	}

	public synchronized void setDeveloperId(long developerId) {
		mDeveloperId = developerId;
	}

	public synchronized void setKey(String key) {
		mKey = key;
	}

	public synchronized String toLog() {
		return "PluginDeveloperInfo[developerId:" + mDeveloperId + " key:"
				+ mKey + " ]";
	}

	/**
	 * 转换成标准json
	 */
	public synchronized String toPrefJsonStr() {
		String jsonStr = "";
		try {
			JSONObject jsonObjectObject = new JSONObject();
			// When mKey is null, JSONObject.put removes the mapping, so the output is "{}" and
			// buildFromPref later reads the key back as "".
			jsonObjectObject.put("key", mKey);
			jsonStr = jsonObjectObject.toString();
		} catch (JSONException ex) {
		}
		return jsonStr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, id then key, must match the read order in the Parcel constructor.
		dest.writeLong(this.mDeveloperId);
		dest.writeString(this.mKey);
	}

	protected PluginDeveloperInfo(Parcel in) {
		this.mDeveloperId = in.readLong();
		this.mKey = in.readString();
	}

	public static final Creator<PluginDeveloperInfo> CREATOR = new Creator<PluginDeveloperInfo>() {
		@Override
		public PluginDeveloperInfo createFromParcel(Parcel source) {
			return new PluginDeveloperInfo(source);
		}

		@Override
		public PluginDeveloperInfo[] newArray(int size) {
			return new PluginDeveloperInfo[size];
		}
	};
}
