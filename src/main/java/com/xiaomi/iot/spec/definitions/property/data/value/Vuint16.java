/*
 * Holds an unsigned 16-bit property value, kept in an int because 65535 exceeds the short range,
 * and checks it against spec constraints. valueOf accepts Integer or String input in 0..65535 and
 * returns null otherwise. validate checks inclusive bounds and an optional step grid from min;
 * lessEquals, equals and hashCode compare the stored int.
 */
package com.xiaomi.iot.spec.definitions.property.data.value;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

import java.util.Objects;

public class Vuint16 extends DataValue {

    private int value = 0;

    public Vuint16() {
    }

    public Vuint16(int value) {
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

    public static Vuint16 valueOf(Object data) {
        if (data instanceof Integer) {
            // Accepts 0..65535 inclusive; -1 or 65536 gives null.
            if ((int) data < 0 || (int) data > 65535) {
                return null;
            }
            return new Vuint16((int) data);
        }
        if (data instanceof String) {
            try {
                // The text is parsed as int so values up to 65535 can be range-checked here; text
                // beyond the int range fails to parse and also returns null.
                int i = Integer.valueOf((String) data);
                if (i < 0 || i > 65535) {
                    return null;
                }
                return new Vuint16(i);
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
        Vuint16 minV = (Vuint16) min;
        Vuint16 maxV = (Vuint16) max;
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
        Vuint16 minV = (Vuint16) min;
        Vuint16 maxV = (Vuint16) max;
        Vuint16 stepV = (Vuint16) step;
        if ((value < minV.value) || (value > maxV.value)) {
            return false;
        }
        if (stepV.value <= 0) {
            return false;
        }
        // With min 0 and step 100, value 65500 leaves remainder 0 and passes, while 65535 leaves
        // 35 and fails.
        return (value - minV.value) % stepV.value == 0;
    }

    @Override
    public boolean lessEquals(DataValue other) {
        // verify the same value type
        if (other.getClass() != getClass()) {
            return false;
        }
        Vuint16 oval = (Vuint16) other;
        return (value <= oval.value);
    }


    @Override
    public boolean equals(Object o) {
        // Equal only to another Vuint16 with the same stored number; hashCode derives from the
        // same field, so the two stay consistent.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Vuint16 vuint16 = (Vuint16) o;
        return value == vuint16.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
