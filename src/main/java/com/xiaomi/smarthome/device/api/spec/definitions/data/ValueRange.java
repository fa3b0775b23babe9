/*
 * Stores min, max and step exactly as given. Nothing here checks their order or sign, and any of
 * them may be null.
 */
package com.xiaomi.smarthome.device.api.spec.definitions.data;

/**
 * Minimum, maximum and step of a property value.
 */
public class ValueRange extends ConstraintValue {
    private final DataValue min;
    private final DataValue max;
    private final DataValue step;

    public ValueRange(DataValue min, DataValue max, DataValue step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public DataValue minValue() {
        return min;
    }

    public DataValue maxValue() {
        return max;
    }

    public DataValue stepValue() {
        return step;
    }
}
