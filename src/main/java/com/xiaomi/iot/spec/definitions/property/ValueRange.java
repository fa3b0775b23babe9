/*
 * Holds the bounds as given, without checking them; DefinitionCodec.decodeValueRange checks min
 * against max before building one. validate leaves the comparison to the value's own class.
 */
package com.xiaomi.iot.spec.definitions.property;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

/**
 * Minimum, maximum and optional step of a property value ("value-range": [min, max, step]).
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

    public DataValue min() {
        return min;
    }

    public DataValue max() {
        return max;
    }

    /**
     * Null when the range has no step.
     */
    public DataValue step() {
        return step;
    }

    @Override
    public boolean validate(DataValue value) {
        // A null step picks the two-bound check; otherwise the value class also checks the step.
        return step == null ? value.validate(min, max) : value.validate(min, max, step);
    }
}
