/*
 * Holds a signed 16-bit integer property value in an int field and checks it against spec
 * constraints. valueOf enforces the Short range for Integer or String input and returns null for
 * anything else, while the constructors store whatever int they get. validate checks inclusive
 * bounds and an optional step grid anchored at min; lessEquals, equals and hashCode compare the
 * stored int.
 */
package com.xiaomi.iot.spec.definitions.property.data.value;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

import java.util.Objects;

public class Vint16 extends DataValue {

    private int value = 0;

    public Vint16() {
    }

    public Vint16(int value) {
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

    public static Vint16 valueOf(Object data) {
        if (data instanceof Integer) {
            // Out-of-range Integers such as 40000 give null rather than being truncated.
            if ((int) data > Short.MAX_VALUE || (int) data < Short.MIN_VALUE) {
                return null;
            }
            return new Vint16((int) data);
        }
        if (data instanceof String) {
            try {
                // Short.valueOf throws for text outside -32768..32767, so "40000" also ends as
                // null.
                Short i = Short.valueOf((String) data);
                return new Vint16(i.intValue());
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
        Vint16 minV = (Vint16) min;
        Vint16 maxV = (Vint16) max;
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
        Vint16 minV = (Vint16) min;
        Vint16 maxV = (Vint16) max;
        Vint16 stepV = (Vint16) step;
        if ((value < minV.value) || (value > maxV.value)) {
            return false;
        }
        if (stepV.value <= 0) {
            return false;
        }
        // Steps count from min, not zero: with min 10 and step 5, value 25 leaves 15 % 5 == 0 and
        // passes, while 27 leaves 2 and fails.
        return (value - minV.value) % stepV.value == 0;
    }

    @Override
    public boolean lessEquals(DataValue other) {
        // verify the same value type
        if (other.getClass() != getClass()) {
            return false;
        }
        Vint16 oval = (Vint16) other;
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
        Vint16 vint16 = (Vint16) o;
        return value == vint16.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
