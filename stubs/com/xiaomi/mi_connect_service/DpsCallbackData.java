// Stand-in for the interconnect service's message parcelable (com.xiaomi.mi_connect_service, defined by
// the service's own app): only what IDeviceMessageListener calls, its parcel writer and CREATOR. No
// code reads a field of it, so it carries none.
package com.xiaomi.mi_connect_service;

import android.os.Parcel;
import android.os.Parcelable;

public class DpsCallbackData implements Parcelable {
    public static final Creator<DpsCallbackData> CREATOR = new Creator<DpsCallbackData>() {
        @Override
        public DpsCallbackData createFromParcel(Parcel in) {
            return new DpsCallbackData();
        }

        @Override
        public DpsCallbackData[] newArray(int size) {
            return new DpsCallbackData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
