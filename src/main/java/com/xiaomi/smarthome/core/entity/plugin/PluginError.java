/*
 * Plugin-specific error that keeps Error's code and description handling and adds its own Parcel
 * creator, so unparcelling yields a PluginError rather than the base type.
 */
package com.xiaomi.smarthome.core.entity.plugin;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.core.entity.Error;

public class PluginError extends Error {
	public PluginError(int errorCode, String errorDesc) {
		super(errorCode, errorDesc);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only what Error writes, which the Parcel constructor reads back through
		// super(in).
		super.writeToParcel(dest, flags);
	}

	protected PluginError(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<PluginError> CREATOR = new Parcelable.Creator<PluginError>() {
		@Override
		public PluginError createFromParcel(Parcel source) {
			return new PluginError(source);
		}

		@Override
		public PluginError[] newArray(int size) {
			return new PluginError[size];
		}
	};
}
