/*
 * Carries a person's name and id across binder calls as two strings, written and read in the same
 * order.
 */
package com.lanvirel.common.people;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person as the voice client knows them: a name and the account's user id.
 */
public class People implements Parcelable {
    private final String mName;
    private final String mUid;

    public People(String name, String uid) {
        mName = name;
        mUid = uid;
    }

    /**
     * Reads name and then uid, the order writeToParcel uses; either may come back null when a null
     * was written.
     */
    protected People(Parcel in) {
        mName = in.readString();
        mUid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mUid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The voice Stubs use this to rebuild a People after a nonzero presence marker.
     */
    public static final Creator<People> CREATOR = new Creator<People>() {
        @Override
        public People createFromParcel(Parcel in) {
            return new People(in);
        }

        @Override
        public People[] newArray(int size) {
            return new People[size];
        }
    };
}
