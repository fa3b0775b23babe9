/*
 * Carries five strings and one long as public fields between components through a Parcel, with no
 * logic of its own.
 */
package com.xiaomi.smarthome.core.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

public class RefreshServiceTokenResult implements Parcelable {

    /**
     * The fields are public and not synchronized, so callers fill them in directly before
     * parceling.
     */
    public String userId;

    public String cUserId;

    public String passToken;

    public String serviceToken;

    public String ssecurity;

    public long timeDiff;

    public RefreshServiceTokenResult() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, with the strings first and the
     * long last. Adding or reordering a field in only one of the two methods shifts every value
     * after it.
     */
    protected RefreshServiceTokenResult(Parcel in) {
        this.userId = in.readString();
        this.cUserId = in.readString();
        this.passToken = in.readString();
        this.serviceToken = in.readString();
        this.ssecurity = in.readString();
        this.timeDiff = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.cUserId);
        dest.writeString(this.passToken);
        dest.writeString(this.serviceToken);
        dest.writeString(this.ssecurity);
        dest.writeLong(this.timeDiff);
    }

    public static final Parcelable.Creator<RefreshServiceTokenResult> CREATOR = new Parcelable.Creator<RefreshServiceTokenResult>() {
        @Override
        public RefreshServiceTokenResult createFromParcel(Parcel source) {
            return new RefreshServiceTokenResult(source);
        }

        @Override
        public RefreshServiceTokenResult[] newArray(int size) {
            return new RefreshServiceTokenResult[size];
        }
    };
}
