/*
 * Holds a signed 64-bit integer property value and checks it against spec constraints. valueOf
 * widens Integer, takes Long, or parses a String as long, and returns null for anything else.
 * validate checks inclusive bounds and an optional step grid measured from min; lessEquals, equals
 * and hashCode compare the stored long.
 */
package com.xiaomi.iot.spec.definitions.property.data.value;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

import java.util.Objects;

public class Vint64 extends DataValue {

    private long value = 0;

    public Vint64() {
    }

    public Vint64(long value) {
        this.value = value;
    }

    @Override
    public Object getObjectValue() {
        return value;
    }

    public long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static Vint64 valueOf(Object data) {
        if (data instanceof Integer) {
            // An Integer widens to long, so both boxed types convert directly; other numeric types
            // such as Short return null.
            return new Vint64((int) data);
        }
        if (data instanceof Long) {
            return new Vint64((long) data);
        }
        if (data instanceof String) {
            try {
                // Long.valueOf rejects text outside the long range or with a decimal point, such
                // as "1.0", which gives null.
                long i = Long.valueOf((String) data);
                return new Vint64(i);
            } catch (NumberFormatException ignored) {
            }
        }
        return null;

    }


    @Override
    public boolean validate(DataValue min, DataValue max) {
        if (min.getClass() != getClass() || max.getClass() != getClass()) {
            return false;
        }
        Vint64 minV = (Vint64) min;
        Vint64 maxV = (Vint64) max;
        // Bounds are inclusive, so a value equal to min or max passes; if min exceeds max, no
        // value passes.
        if ((value < minV.value) || (value > maxV.value)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean validate(DataValue min, DataValue max, DataValue step) {
        if (min.getClass() != getClass() || max.getClass() != getClass() || step.getClass() != getClass()) {
            return false;
        }
        Vint64 minV = (Vint64) min;
        Vint64 maxV = (Vint64) max;
        Vint64 stepV = (Vint64) step;
        if ((value < minV.value) || (value > maxV.value)) {
            return false;
        }
        if (stepV.value <= 0) {
            return false;
        }
        // The remainder is taken from min: with min -10 and step 3, value -4 leaves 6 % 3 == 0 and
        // passes.
        return (value - minV.value) % stepV.value == 0;
    }

    @Override
    public boolean lessEquals(DataValue other) {
        // verify the same value type
        if (other.getClass() != getClass()) {
            return false;
        }
        Vint64 oval = (Vint64) other;
        return (value <= oval.value);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Vint64 vint64 = (Vint64) o;
        return value == vint64.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
