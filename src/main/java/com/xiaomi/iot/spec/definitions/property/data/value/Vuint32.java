/*
 * Holds an unsigned 32-bit property value in a long, because values above 2147483647 do not fit in
 * an int. valueOf accepts Long, Integer or numeric String input and returns null outside
 * 0..4294967295. validate checks inclusive bounds and an optional step grid from min; lessEquals,
 * equals and hashCode compare the stored long.
 */
package com.xiaomi.iot.spec.definitions.property.data.value;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

import java.util.Objects;

public class Vuint32 extends DataValue {

    private long value = 0;

    public Vuint32() {
    }

    public Vuint32(long value) {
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

    public static Vuint32 valueOf(Object data) {
        if (data instanceof Long) {
            long tmp = (long) data;
            // 0xffffffffL is 4294967295, the largest unsigned 32-bit value, so 4294967296 or any
            // negative Long gives null.
            if (tmp < 0 || tmp > 0xffffffffL) {
                return null;
            }
            return new Vuint32(tmp);
        }
        if (data instanceof Integer) {
            // Only a negative check is needed, because every non-negative int is below
            // 0xffffffffL.
            if ((int) data < 0) {
                return null;
            }
            return new Vuint32((int) data);
        }
        if (data instanceof String) {
            try {
                // The text is parsed as long so that text such as "4294967295", too large for int,
                // can still be read and range-checked.
                long i = Long.valueOf((String) data);
                if (i < 0 || i > 0xffffffffL) {
                    return null;
                }
                return new Vuint32(i);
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
        Vuint32 minV = (Vuint32) min;
        Vuint32 maxV = (Vuint32) max;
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
        Vuint32 minV = (Vuint32) min;
        Vuint32 maxV = (Vuint32) max;
        Vuint32 stepV = (Vuint32) step;
        if ((value < minV.value) || (value > maxV.value)) {
            return false;
        }
        if (stepV.value <= 0) {
            return false;
        }
        // The arithmetic is done in long: with min 1000 and step 1000, value 4000000000 leaves
        // 3999999000 % 1000 == 0 and passes.
        return (value - minV.value) % stepV.value == 0;
    }

    @Override
    public boolean lessEquals(DataValue other) {
        // verify the same value type
        if (other.getClass() != getClass()) {
            return false;
        }
        Vuint32 oval = (Vuint32) other;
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
        Vuint32 vuint32 = (Vuint32) o;
        return value == vuint32.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
