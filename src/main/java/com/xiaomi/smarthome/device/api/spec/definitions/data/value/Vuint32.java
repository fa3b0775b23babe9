/*
 * Holds an unsigned 32-bit number in a long, so the whole range 0 to 4294967295 fits. valueOf
 * accepts a Long, an Integer or a decimal String, and returns null when the input is out of range,
 * unparseable or of another type. lessEquals and both validate methods compare only against other
 * Vuint32 instances and return false for any other class. Parcelling writes and reads the value as
 * a long.
 */
package com.xiaomi.smarthome.device.api.spec.definitions.data.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.device.api.spec.definitions.data.DataValue;

import java.util.Objects;

public class Vuint32 extends DataValue {


    /**
     * A long is needed because values above 2147483647 do not fit in an int. The constructors do
     * not check the range.
     */
    private long value;

    public static Vuint32 valueOf(Object object) {
        if (object instanceof Long) {
            Long vlong = (Long) object;
            // For example, 4294967295L is accepted, while 4294967296L and -1L give null.
            if (vlong >= 0 && vlong <= 0xFFFFFFFFL) {
                return new Vuint32(vlong);
            }
            return null;
        }
        if (object instanceof Integer) {
            Integer vint = (Integer) object;
            // An Integer can never exceed the upper bound, so only negatives are rejected.
            if (vint < 0) {
                return null;
            }
            return new Vuint32(vint);
        }
        if (object instanceof String) {
            try {
                // "-5" parses but then fails the range check. "abc" throws, the exception is
                // swallowed and the call falls through to null.
                Long vstring = Long.valueOf((String) object);
                if (vstring >= 0 && vstring <= 0xFFFFFFFFL) {
                    return new Vuint32(vstring);
                }
                return null;
            } catch (NumberFormatException ignore) {
            }
        }
        return null;
    }

    public Vuint32(long value) {
        this.value = value;
    }

    public Vuint32() {
        value = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Vuint32 vuint32 = (Vuint32) o;
        return value == vuint32.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }

    public long getValue() {
        return value;
    }

    @Override
    public Object getObjectValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean lessEquals(DataValue dataValue) {
        // A value of a different class returns false instead of throwing a ClassCastException.
        if (dataValue.getClass() != this.getClass()) {
            return false;
        }
        Vuint32 other = (Vuint32) dataValue;
        return this.value <= other.value;
    }

    @Override
    public boolean validate(DataValue min, DataValue max) {
        if (min.getClass() != this.getClass() || max.getClass() != this.getClass()) {
            return false;
        }
        Vuint32 vmin = (Vuint32) min;
        Vuint32 vmax = (Vuint32) max;
        return value >= vmin.value && value <= vmax.value;
    }

    @Override
    public boolean validate(DataValue min, DataValue max, DataValue step) {
        if (min.getClass() != this.getClass() || max.getClass() != this.getClass() || step.getClass() != this.getClass()) {
            return false;
        }
        Vuint32 vmin = (Vuint32) min;
        Vuint32 vmax = (Vuint32) max;
        Vuint32 vstep = (Vuint32) step;
        // The value must be reachable from min by whole steps. With min 10 and step 5, 25 passes
        // because 15 % 5 == 0, but 27 fails. The step > 0 test comes before the modulo, so a zero
        // step returns false instead of dividing by zero.
        return value >= vmin.value && value <= vmax.value && vstep.value > 0 && (value - vmin.value) % vstep.value == 0;
    }

    /**
     * Reads the single long that writeToParcel writes.
     */
    protected Vuint32(Parcel in) {
        this.value = in.readLong();
    }

    public static final Parcelable.Creator<Vuint32> CREATOR = new Parcelable.Creator<Vuint32>() {
        @Override
        public Vuint32 createFromParcel(Parcel source) {
            return new Vuint32(source);
        }

        @Override
        public Vuint32[] newArray(int size) {
            return new Vuint32[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(value);
    }
}
