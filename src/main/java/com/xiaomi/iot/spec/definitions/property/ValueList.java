/*
 * Keeps two parallel lists, with value i described by description i. add appends to both, so they
 * grow together, and the getters return the held lists, not copies.
 */
package com.xiaomi.iot.spec.definitions.property;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The allowed values of a property, each with its description ("value-list" entries
 * {"value":…,"description":…}).
 */
public class ValueList extends ConstraintValue {
    private final List<DataValue> values = new ArrayList<>();
    private final List<String> descriptions = new ArrayList<>();

    public void add(DataValue value, String description) {
        values.add(value);
        descriptions.add(description);
    }

    public List<DataValue> values() {
        return values;
    }

    public List<String> descriptions() {
        return descriptions;
    }

    /**
     * Compares the plain values, since not every value class defines equals.
     */
    @Override
    public boolean validate(DataValue value) {
        // Scans linearly: an empty list accepts nothing, and a value passes as soon as one entry's
        // plain value is equal to it.
        for (DataValue allowed : values) {
            if (allowed.getObjectValue().equals(value.getObjectValue())) {
                return true;
            }
        }
        return false;
    }
}
