/*
 * Holds one camera entry that crosses processes inside the list given to
 * ICameraInfoCallback.onDataLoad. It is written and read as two strings, did and then label.
 */
package com.xiaomi.smarthome.camera.panel.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera offered to the remote panel: its did and the label shown for it.
 */
public class CameraInfo implements Parcelable {
    public final String did;
    public final String label;

    public CameraInfo(String did, String label) {
        this.did = did;
        this.label = label;
    }

    protected CameraInfo(Parcel in) {
        // Reads did before label, the order writeToParcel writes them. Changing one side alone
        // swaps or garbles the two fields.
        did = in.readString();
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors.
        return 0;
    }

    public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel in) {
            return new CameraInfo(in);
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };
}
