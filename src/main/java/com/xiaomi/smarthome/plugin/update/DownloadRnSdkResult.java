/*
 * Parcelable status of a React Native SDK download and install, with flag codes 1 to 4 for
 * download info, progress and successes and 5 to 7 for the matching failures, plus a message and a
 * progress value.
 */
package com.xiaomi.smarthome.plugin.update;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadRnSdkResult implements Parcelable {

    public int flag;
    public String msg;
    /**
     * Not set by the two-argument constructor, so it stays 0.0f unless assigned afterwards.
     */
    public float percent;

    public static final int FLAG_ON_DOWNINFO_SUCCESS = 1;
    public static final int FLAG_ON_DOWNLOAD_PROGRESS = 2;
    public static final int FLAG_ON_DOWNLOAD_SUCCESS = 3;
    public static final int FLAG_ON_INSTALL_SUCCESS = 4;
    public static final int FLAG_ON_DOWNINFO_FAILURE = 5;
    public static final int FLAG_ON_DOWNLOAD_FAILURE = 6;
    public static final int FLAG_ON_INSTALL_FAILURE = 7;

    public DownloadRnSdkResult() {
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as int, string, float, the same order the Parcel constructor reads them
        // back.
        dest.writeInt(flag);
        dest.writeString(msg);
        dest.writeFloat(percent);
    }

    /**
     * Builds a result from a code and a message in one step, for events that carry no progress.
     */
    public DownloadRnSdkResult(int flag, String msg) {
        this.flag = flag;
        this.msg = msg;
    }

    public static final Creator<DownloadRnSdkResult> CREATOR
            = new Creator<DownloadRnSdkResult>() {

        public DownloadRnSdkResult createFromParcel(Parcel in) {
            return new DownloadRnSdkResult(in);
        }

        public DownloadRnSdkResult[] newArray(int size) {
            return new DownloadRnSdkResult[size];
        }
    };

    protected DownloadRnSdkResult(Parcel in) {
        flag = in.readInt();
        msg = in.readString();
        percent = in.readFloat();
    }
}
