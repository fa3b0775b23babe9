/*
 * Holds a float property value and checks it against spec constraints. valueOf turns Float,
 * Double, Integer or numeric String input into an instance or null. validate tests inclusive
 * bounds and, optionally, a step grid starting at min, and lessEquals compares two floats; all
 * three return false for operands of another DataValue subclass.
 */
package com.xiaomi.iot.spec.definitions.property.data.value;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

public class Vfloat extends DataValue {

    private float value = 0.0f;

    public Vfloat() {
    }

    public Vfloat(float value) {
        this.value = value;
    }

    /**
     * Narrowing may lose precision, and doubles beyond the float range become infinity.
     */
    public Vfloat(double value) {
        this.value = (float) value;
    }

    public Vfloat(int value) {
        this.value = (float) value;
    }

    @Override
    public Object getObjectValue() {
        return value;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static Vfloat valueOf(Object data) {
        if (data instanceof Float) {
            return new Vfloat((Float) data);
        }
        if (data instanceof Double) {
            return new Vfloat((Double) data);
        }
        if (data instanceof Integer) {
            Integer i = Integer.valueOf((int) data);
            return new Vfloat(i.intValue());
        }
        // Float.valueOf accepts Java float syntax such as "1e3" and surrounding whitespace; an
        // unparseable string falls through to null.
        if (data instanceof String) {
            try {
                Float f = Float.valueOf((String) data);
                return new Vfloat(f);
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
        Vfloat minV = (Vfloat) min;
        Vfloat maxV = (Vfloat) max;
        if (value < minV.value || value > maxV.value) {
            return false;
        }
        return true;
    }

    @Override
    public boolean validate(DataValue min, DataValue max, DataValue step) {
        if (min.getClass() != getClass() || max.getClass() != getClass() || step.getClass() != getClass()) {
            return false;
        }
        Vfloat minV = (Vfloat) min;
        Vfloat maxV = (Vfloat) max;
        Vfloat stepV = (Vfloat) step;
        if (value < minV.value || value > maxV.value || stepV.value <= 0) {
            return false;
        }
        // tolerance for float rounding when checking the step grid
        float delta = Math.max(stepV.value / 100, (float) 0.00001);
        // Truncates (value - min) / step toward zero to find the grid point at or below value: min
        // 0, step 0.5, value 1.5 gives quotient 3, c 1.5, within delta 0.005, so it passes; value
        // 1.3 gives c 1.0, and neither 1.0 nor 1.5 is close enough.
        float c = minV.value + (long) (((double) value - minV.value) / stepV.value) * stepV.value;
        // The second test catches a quotient such as 2.9999 truncated one step too low.
        return (Math.abs(c - value) < delta) || Math.abs(c + stepV.value - value) < delta;
    }

    @Override
    public boolean lessEquals(DataValue other) {
        // verify the same value type
        if (other.getClass() != getClass()) {
            return false;
        }
        Vfloat oval = (Vfloat) other;
        return (value <= oval.value);
    }

}
