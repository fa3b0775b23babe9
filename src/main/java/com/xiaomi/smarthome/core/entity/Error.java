/*
 * Immutable value: all three fields are final and set once, either directly or from a parcel, and
 * CREATOR is what Parcel uses to rebuild an instance on the receiving side.
 */
package com.xiaomi.smarthome.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Error passed between the core and its clients (see NetError, PluginError): a code, a detail
 * text and optionally the raw extra message. Parcel order: code, detail, extra.
 */
public class Error implements Parcelable {
    private final int mCode;
    private final String mDetail;
    private final String mExtraMsg;

    public Error(int code, String detail) {
        // The extra message stays null.
        this(code, detail, null);
    }

    public Error(int code, String detail, String extraMsg) {
        mCode = code;
        mDetail = detail;
        mExtraMsg = extraMsg;
    }

    /**
     * The read order must match writeToParcel; swapping either side would put the detail and extra
     * into each other's fields.
     */
    protected Error(Parcel in) {
        mCode = in.readInt();
        mDetail = in.readString();
        mExtraMsg = in.readString();
    }

    public int getCode() {
        return mCode;
    }

    public String getDetail() {
        return mDetail;
    }

    /**
     * Null when the instance was built with the two-argument constructor.
     */
    public String getmExtraMsg() {
        return mExtraMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        // writeString carries null, so null detail or extra come back as null after a round trip.
        dest.writeString(mDetail);
        dest.writeString(mExtraMsg);
    }

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel source) {
            return new Error(source);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    @Override
    public String toString() {
        // Intended for logs; null fields print as "null".
        return "Error{code=" + mCode + ", detail='" + mDetail + "', extra='" + mExtraMsg + "'}";
    }
}
