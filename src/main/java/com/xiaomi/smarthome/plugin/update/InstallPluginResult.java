/*
 * Parcelable notice of a plugin install event for one model, carrying just an int flag and the
 * model string.
 */
package com.xiaomi.smarthome.plugin.update;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallPluginResult implements Parcelable {

    /**
     * Set by callers to one of the SUCCESS_ON_* codes below; nothing here validates it.
     */
    public int flag;
    public String model;


    public static final int SUCCESS_ON_START = 1;
    public static final int SUCCESS_ON_SUCCESS = 2;
    public static final int SUCCESS_ON_CANCEL = 4; //安装取消了

    public InstallPluginResult() {
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int then string; the Parcel constructor must read in this exact order.
        dest.writeInt(flag);
        dest.writeString(model);
    }

    public static final Creator<InstallPluginResult> CREATOR
            = new Creator<InstallPluginResult>() {

        public InstallPluginResult createFromParcel(Parcel in) {
            return new InstallPluginResult(in);
        }

        public InstallPluginResult[] newArray(int size) {
            return new InstallPluginResult[size];
        }
    };

    protected InstallPluginResult(Parcel in) {
        flag = in.readInt();
        model = in.readString();
    }
}
