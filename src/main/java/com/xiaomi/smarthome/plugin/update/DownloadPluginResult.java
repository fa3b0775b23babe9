/*
 * Parcelable report of a plugin download for one model: flag gives the event, percent the progress
 * and task the download tasks, all written and read back field by field in one fixed order.
 */
package com.xiaomi.smarthome.plugin.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.core.entity.plugin.PluginDownloadTask;

import java.util.ArrayList;

public class DownloadPluginResult implements Parcelable {

    public int flag;
    public int msg;
    public String model;
    /**
     * Sent with writeTypedList, so each PluginDownloadTask is flattened through its own Parcelable
     * code; a null list is read back as null.
     */
    public ArrayList<PluginDownloadTask> task;
    public float percent;

    public static final int SUCCESS_ON_START = 1;
    public static final int SUCCESS_ON_PROGRESS = 3;
    public static final int SUCCESS_ON_SUCCESS = 4;
    public static final int SUCCESS_ON_CANCEL = 6; //下载取消了
    public static final int SUCCESS_ON_DOWNINFO = 7; //下载信息返回

    public DownloadPluginResult() {
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is int, int, string, typed list, float; the Parcel constructor reads in the
        // same order, and any new field must be added at the same point in both.
        dest.writeInt(flag);
        dest.writeInt(msg);
        dest.writeString(model);
        dest.writeTypedList(task);
        dest.writeFloat(percent);
    }

    public static final Creator<DownloadPluginResult> CREATOR
            = new Creator<DownloadPluginResult>() {

        public DownloadPluginResult createFromParcel(Parcel in) {
            return new DownloadPluginResult(in);
        }

        public DownloadPluginResult[] newArray(int size) {
            return new DownloadPluginResult[size];
        }
    };

    protected DownloadPluginResult(Parcel in) {
        flag = in.readInt();
        msg = in.readInt();
        model = in.readString();
        task = in.createTypedArrayList(PluginDownloadTask.CREATOR);
        percent = in.readFloat();
    }
}
