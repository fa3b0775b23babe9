/*
 * Holds a signed 32-bit integer property value and checks it against spec constraints. valueOf
 * accepts only an Integer or a String that parses as int and returns null otherwise. validate
 * checks inclusive bounds and an optional step grid measured from min; lessEquals, equals and
 * hashCode work on the stored int.
 */
package com.xiaomi.iot.spec.definitions.property.data.value;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

import java.util.Objects;

public class Vint32 extends DataValue {

    private int value = 0;

    public Vint32() {
    }

    public Vint32(int value) {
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

    public static Vint32 valueOf(Object data) {
        if (data instanceof Integer) {
            return new Vint32((int) data);
        }
        if (data instanceof String) {
            try {
                // Integer.valueOf rejects text outside the int range, such as "2147483648", which
                // then gives null; a Long argument is not accepted at all.
                Integer i = Integer.valueOf((String) data);
                return new Vint32(i.intValue());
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
        Vint32 minV = (Vint32) min;
        Vint32 maxV = (Vint32) max;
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
        Vint32 minV = (Vint32) min;
        Vint32 maxV = (Vint32) max;
        Vint32 stepV = (Vint32) step;
        if ((value < minV.value) || (value > maxV.value)) {
            return false;
        }
        // A zero step would make the modulo below throw ArithmeticException, so zero and negative
        // steps are rejected first.
        if (stepV.value <= 0) {
            return false;
        }
        // With min 0 and step 4, value 12 passes and 13 fails.
        return (value - minV.value) % stepV.value == 0;
    }

    @Override
    public boolean lessEquals(DataValue other) {
        // verify the same value type
        if (other.getClass() != getClass()) {
            return false;
        }
        Vint32 oval = (Vint32) other;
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
        Vint32 vint32 = (Vint32) o;
        return value == vint32.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
