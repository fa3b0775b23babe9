/*
 * Holds a signed 8-bit integer property value in an int field and checks it against spec
 * constraints. valueOf enforces the Byte range for Integer or String input and returns null for
 * anything else. validate checks inclusive bounds and an optional step grid from min; lessEquals,
 * equals and hashCode compare the stored int.
 */
package com.xiaomi.iot.spec.definitions.property.data.value;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

import java.util.Objects;

public class Vint8 extends DataValue {

    private int value = 0;

    public Vint8() {
    }

    public Vint8(int value) {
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

    public static Vint8 valueOf(Object data) {
        if (data instanceof Integer) {
            // Integer input outside -128..127, such as 200, gives null; the constructor itself
            // does not check the range.
            if ((int) data > Byte.MAX_VALUE || (int) data < Byte.MIN_VALUE) {
                return null;
            }
            return new Vint8((int) data);
        }
        if (data instanceof String) {
            try {
                // Byte.valueOf throws for "200" as well as for non-numeric text, so both end in
                // null.
                Byte i = Byte.valueOf((String) data);
                return new Vint8(i.intValue());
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
        Vint8 minV = (Vint8) min;
        Vint8 maxV = (Vint8) max;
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
        Vint8 minV = (Vint8) min;
        Vint8 maxV = (Vint8) max;
        Vint8 stepV = (Vint8) step;
        if ((value < minV.value) || (value > maxV.value)) {
            return false;
        }
        // This is checked before the modulo, because a zero step would throw ArithmeticException.
        if (stepV.value <= 0) {
            return false;
        }
        // With min -100 and step 25, value 0 leaves 100 % 25 == 0 and passes, while 10 leaves 110
        // % 25 == 10 and fails.
        return (value - minV.value) % stepV.value == 0;
    }

    @Override
    public boolean lessEquals(DataValue other) {
        // verify the same value type
        if (other.getClass() != getClass()) {
            return false;
        }
        Vint8 oval = (Vint8) other;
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
        Vint8 vint8 = (Vint8) o;
        return value == vint8.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
