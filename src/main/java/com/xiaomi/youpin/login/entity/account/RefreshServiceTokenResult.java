/*
 * Holds the outcome of a service token refresh and lets it pass between Android components through
 * a Parcel, writing and reading its six fields in one fixed order.
 */
package com.xiaomi.youpin.login.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

public class RefreshServiceTokenResult implements Parcelable {

    public String userId;
    public String encryptedUserId;
    public String passToken;
    public String serviceToken;
    public String ssecurity;
    public long timeDiff;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, since values are read back by
        // position; a new field must go in the same place in both.
        dest.writeString(this.userId);
        dest.writeString(this.encryptedUserId);
        dest.writeString(this.passToken);
        dest.writeString(this.serviceToken);
        dest.writeString(this.ssecurity);
        dest.writeLong(this.timeDiff);
    }

    public RefreshServiceTokenResult() {
    }

    protected RefreshServiceTokenResult(Parcel in) {
        this.userId = in.readString();
        this.encryptedUserId = in.readString();
        this.passToken = in.readString();
        this.serviceToken = in.readString();
        this.ssecurity = in.readString();
        this.timeDiff = in.readLong();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays when reading
     * from a Parcel.
     */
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
