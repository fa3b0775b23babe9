/*
 * Holds an unsigned 8-bit property value in an int field and checks it against spec constraints.
 * valueOf accepts Integer or String input in 0..255 and returns null otherwise. validate checks
 * inclusive bounds and an optional step grid from min; lessEquals, equals and hashCode compare the
 * stored int.
 */
package com.xiaomi.iot.spec.definitions.property.data.value;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

import java.util.Objects;

public class Vuint8 extends DataValue {
    private int value = 0;

    public Vuint8() {
    }

    public Vuint8(int value) {
        this.value = value;
    }

    @Override
    public Object getObjectValue() {
        return value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static Vuint8 valueOf(Object data) {
        if (data instanceof Integer) {
            // The range is 0..255 inclusive, so 256 or -1 gives null.
            if ((int) data < 0 || (int) data > 255) {
                return null;
            }
            return new Vuint8((int) data);
        }
        if (data instanceof String) {
            try {
                // The text is parsed as int, not byte, because Java's byte is signed and tops out
                // at 127, while 128..255 must still be accepted.
                int i = Integer.valueOf((String) data);
                if (i < 0 || i > 255) {
                    return null;
                }
                return new Vuint8(i);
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
        Vuint8 minV = (Vuint8) min;
        Vuint8 maxV = (Vuint8) max;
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
        Vuint8 minV = (Vuint8) min;
        Vuint8 maxV = (Vuint8) max;
        Vuint8 stepV = (Vuint8) step;
        if ((value < minV.value) || (value > maxV.value)) {
            return false;
        }
        // Non-positive steps are rejected before the modulo, which would throw ArithmeticException
        // for zero.
        if (stepV.value <= 0) {
            return false;
        }
        // With min 5 and step 10, value 255 leaves 250 % 10 == 0 and passes, while 250 leaves 245,
        // remainder 5, and fails.
        return (value - minV.value) % stepV.value == 0;
    }

    @Override
    public boolean lessEquals(DataValue other) {
        // verify the same value type
        if (other.getClass() != getClass()) {
            return false;
        }
        Vuint8 oval = (Vuint8) other;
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
        Vuint8 vuint8 = (Vuint8) o;
        return value == vuint8.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
