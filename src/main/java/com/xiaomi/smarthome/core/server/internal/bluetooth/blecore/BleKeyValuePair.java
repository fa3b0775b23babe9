/*
 * Holds an immutable key and value that can cross processes as a Parcelable; CREATOR rebuilds it
 * through the Parcel constructor.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.blecore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One query parameter of a BleNetRequest. Parcel order: key, value.
 */
public class BleKeyValuePair implements Parcelable {
    private final String mKey;
    private final String mValue;

    public BleKeyValuePair(String key, String value) {
        mKey = key;
        mValue = value;
    }

    /**
     * Reads in the same order writeToParcel writes, key then value. Swapping either side would
     * swap the two fields.
     */
    protected BleKeyValuePair(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
    }

    public static final Creator<BleKeyValuePair> CREATOR = new Creator<BleKeyValuePair>() {
        @Override
        public BleKeyValuePair createFromParcel(Parcel in) {
            return new BleKeyValuePair(in);
        }

        @Override
        public BleKeyValuePair[] newArray(int size) {
            return new BleKeyValuePair[size];
        }
    };

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    @Override
    public String toString() {
        // Formats as key=value: key "did" with value "1" gives "did=1", and a null side prints
        // "null".
        return mKey + "=" + mValue;
    }
}
