/*
 * A Parcelable holder for one value of any type ParcelUtils can write, together with its timestamp
 * and a type byte. create builds an entry, and only value and time are written to a Parcel.
 */
package com.xiaomi.smarthome.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.core.server.internal.plugin.util.ParcelUtils;

public class ValueEntry implements Parcelable {
    public static final Parcelable.Creator<ValueEntry> CREATOR = new Parcelable.Creator<ValueEntry>() {
        @Override // android.os.Parcelable.Creator
        public ValueEntry createFromParcel(Parcel parcel) {
            return new ValueEntry(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ValueEntry[] newArray(int size) {
            return new ValueEntry[size];
        }
    };
    public long requestTime;
    public long timeIgnore;
    private byte type;
    public byte typeIgnore;
    public Object valueIgnore;
    private Object value = null;
    public long time = 0;

    private ValueEntry() {
    }

    /**
     * Sets type directly rather than through setType, so requestTime stays 0 until setType is
     * called.
     */
    public static ValueEntry create(byte type, Object value, long time) {
        ValueEntry valueEntry = new ValueEntry();
        valueEntry.setValue(value);
        valueEntry.time = time;
        valueEntry.type = type;
        return valueEntry;
    }

    public void setType(byte type) {
        this.type = type;
        // requestTime holds the wall-clock milliseconds of the latest setType call.
        this.requestTime = System.currentTimeMillis();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is value, then time, because the parcel constructor reads in that order;
        // changing one side breaks the other.
        ParcelUtils.writeValue(parcel, this.value);
        parcel.writeLong(this.time);
    }

    /**
     * Fields not read here keep their defaults, so an entry rebuilt from a parcel has type 0 and
     * requestTime 0.
     */
    protected ValueEntry(Parcel parcel) {
        this.value = ParcelUtils.readValue(parcel, getClass().getClassLoader());
        this.time = parcel.readLong();
    }

    public long getTime() {
        return this.time;
    }

    public byte getType() {
        return this.type;
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
