/*
 * Carries the outcome of a debug plugin package download or install between components through an
 * Android Parcel, as an int flag naming the stage and result plus a free-text detail.
 */
package com.xiaomi.smarthome.plugin.update;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadPluginDebugPackageResult implements Parcelable {

    /**
     * Set by callers to one of the SUCCESS_ON_* codes below; nothing in this class checks the
     * value.
     */
    public int flag;
    public String detail;

    public static final int SUCCESS_ON_DOWNLOAD_SUCCESS = 1;
    public static final int SUCCESS_ON_DOWNLOAD_FAILURE = 2;
    public static final int SUCCESS_ON_INSTALL_SUCCESS = 3;
    public static final int SUCCESS_ON_INSTALL_FAILURE = 4;

    public DownloadPluginDebugPackageResult() {
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, int then string, must match the read order in the Parcel constructor,
        // or the fields shift.
        dest.writeInt(flag);
        dest.writeString(detail);
    }

    public static final Creator<DownloadPluginDebugPackageResult> CREATOR
            = new Creator<DownloadPluginDebugPackageResult>() {

        public DownloadPluginDebugPackageResult createFromParcel(Parcel in) {
            return new DownloadPluginDebugPackageResult(in);
        }

        public DownloadPluginDebugPackageResult[] newArray(int size) {
            return new DownloadPluginDebugPackageResult[size];
        }
    };

    protected DownloadPluginDebugPackageResult(Parcel in) {
        flag = in.readInt();
        detail = in.readString();
    }
}
