/*
 * Network error type that adds no fields to the base Error. Its own CREATOR makes a parcel round
 * trip rebuild a NetError, while all data is read and written by the superclass.
 */
package com.xiaomi.smarthome.core.entity.net;

import android.os.Parcel;

public class NetError extends com.xiaomi.smarthome.core.entity.Error {

    public NetError(int type, String tip) {
        super(type, tip);
    }

    public NetError(int type, String tip, String rawString) {
        super(type, tip, rawString);
    }


    /**
     * Reads only through the base constructor, mirroring writeToParcel, which adds nothing after
     * super.
     */
    protected NetError(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<NetError> CREATOR = new Creator<NetError>() {
        @Override
        public NetError createFromParcel(Parcel source) {
            return new NetError(source);
        }

        @Override
        public NetError[] newArray(int size) {
            return new NetError[size];
        }
    };
}
