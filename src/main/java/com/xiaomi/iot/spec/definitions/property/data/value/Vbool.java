/*
 * Wraps a boolean property value and turns loosely typed input into one; valueOf is the lenient
 * entry point, returning null instead of throwing when it does not recognise the input, and
 * getObjectValue exposes the boxed Boolean.
 */
package com.xiaomi.iot.spec.definitions.property.data.value;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

public final class Vbool extends DataValue {

    private boolean value = false;

    public Vbool() {
    }

    public Vbool(boolean value) {
        this.value = value;
    }

    /**
     * Only exactly 1 maps to true; any other int, such as 0, 2 or -1, gives false, whereas valueOf
     * returns null for 2.
     */
    public Vbool(int value) {
        this.value = (value == 1);
    }

    public static Vbool valueOf(Object data) {
        if (data instanceof Boolean) {
            return new Vbool((boolean) data);
        }
        if (data instanceof String) {
            String s = (String) data;
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return new Vbool(true);
            } else if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return new Vbool(false);
            }
        }
        if (data instanceof Integer) {
            Integer i = (Integer) data;
            if (i == 1) {
                return new Vbool(true);
            } else if (i == 0) {
                return new Vbool(false);
            }
        }
        return null;
    }

    @Override
    public Object getObjectValue() {
        return value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
