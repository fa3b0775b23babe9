/*
 * Immutable: both strings are final and set once, from the constructor or from a parcel that must
 * read the key and then the value, in the order writeToParcel writes them.
 */
package com.xiaomi.smarthome.core.entity.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One query parameter or header of a NetRequest.
 */
public class KeyValuePair implements Parcelable {
    private final String mKey;
    private final String mValue;

    public KeyValuePair(String key, String value) {
        mKey = key;
        // Either value may be null; writeString carries null across a parcel unchanged.
        mValue = value;
    }

    protected KeyValuePair(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }

    public static final Creator<KeyValuePair> CREATOR = new Creator<KeyValuePair>() {
        @Override
        public KeyValuePair createFromParcel(Parcel in) {
            return new KeyValuePair(in);
        }

        @Override
        public KeyValuePair[] newArray(int size) {
            return new KeyValuePair[size];
        }
    };

    @Override
    public String toString() {
        // No encoding is added, e.g. ("data","{}") prints as data={}, so this is only for logs.
        return mKey + "=" + mValue;
    }
}
