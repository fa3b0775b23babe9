/*
 * Parcelable carrier for a network response: the result code, the response text and whether it
 * came from cache. The fields are public and are written in the order code, cache flag, response,
 * so the Parcel constructor must read them in that same order.
 */
package com.xiaomi.smarthome.core.entity.net;

import android.os.Parcel;
import android.os.Parcelable;

public class NetResult implements Parcelable {

    public int mCode;
    public String mResponse;
    public boolean mIsCache = false;

    @Override
    public String toString() {
        // The int code is boxed for %d, and a null response prints as null.
        return String.format("net Result: isCache = %s,code = %d, response = %s", String.valueOf(mIsCache), mCode, mResponse);
    }

    public NetResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCode);
        // The boolean is written as a single byte, 1 or 0, and the reader treats any nonzero byte
        // as true.
        dest.writeByte(this.mIsCache ? (byte) 1 : (byte) 0);
        dest.writeString(this.mResponse);
    }

    protected NetResult(Parcel in) {
        this.mCode = in.readInt();
        this.mIsCache = in.readByte() != 0;
        this.mResponse = in.readString();
    }

    public static final Creator<NetResult> CREATOR = new Creator<NetResult>() {
        @Override
        public NetResult createFromParcel(Parcel source) {
            return new NetResult(source);
        }

        @Override
        public NetResult[] newArray(int size) {
            return new NetResult[size];
        }
    };
}
