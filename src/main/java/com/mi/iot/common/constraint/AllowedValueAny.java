/*
 * Constraint that accepts any value of the right data format, so validity rests only on the format
 * check. It is Parcelable and carries nothing but that format.
 */
package com.mi.iot.common.constraint;

import android.os.Parcel;
import android.os.Parcelable;

import com.mi.iot.common.instance.DataFormat;

public class AllowedValueAny extends AllowedValue implements Parcelable {

    public AllowedValueAny(DataFormat dataFormat) {
        super(dataFormat);
    }

    @Override
    public boolean isValueValid(Object value) {
        return true;
    }

    protected AllowedValueAny(Parcel in) {
        // The format is read back from the string that writeToParcel wrote with toString, which is
        // the only field in the parcel.
        mDataFormat = DataFormat.retrieveType(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDataFormat.toString());
    }

    public static final Creator<AllowedValueAny> CREATOR = new Creator<AllowedValueAny>() {
        @Override
        public AllowedValueAny createFromParcel(Parcel in) {
            return new AllowedValueAny(in);
        }

        @Override
        public AllowedValueAny[] newArray(int size) {
            return new AllowedValueAny[size];
        }
    };
}
