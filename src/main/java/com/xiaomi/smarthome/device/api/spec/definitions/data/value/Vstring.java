/*
 * Wraps a String as a DataValue. valueOf turns only String inputs into instances and returns null
 * for anything else. Equality, hashing, getObjectValue and toString all work on the wrapped
 * string. Parcelling writes and reads that one string.
 */
package com.xiaomi.smarthome.device.api.spec.definitions.data.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.device.api.spec.definitions.data.DataValue;

import java.util.Objects;

public class Vstring extends DataValue {

    private String value;

    /**
     * A null argument fails the instanceof check, so it also yields null.
     */
    public static Vstring valueOf(Object object) {
        if (object instanceof String) {
            return new Vstring((String) object);
        }
        return null;
    }

    public Vstring(String value) {
        this.value = value;
    }

    /**
     * The no-argument form holds an empty string rather than null.
     */
    public Vstring() {
        value = "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes means an instance of a subclass never equals a plain Vstring.
        if (o == null || getClass() != o.getClass()) return false;
        Vstring vstring = (Vstring) o;
        return Objects.equals(value, vstring.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public Object getObjectValue() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the raw wrapped string, which is null if the instance was built with null.
        return value;
    }

    /**
     * Reads the single string that writeToParcel writes.
     */
    protected Vstring(Parcel in) {
        value = in.readString();
    }


    public static final Parcelable.Creator<Vstring> CREATOR = new Parcelable.Creator<Vstring>() {
        @Override
        public Vstring createFromParcel(Parcel in) {
            return new Vstring(in);
        }

        @Override
        public Vstring[] newArray(int size) {
            return new Vstring[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(value);
    }
}
