/*
 * Keeps the list reference it was given, so later changes the caller makes to that list show
 * through values().
 */
package com.xiaomi.smarthome.device.api.spec.definitions.data;

import java.util.List;

/**
 * The allowed values of a property, in the order the spec lists them.
 */
public class ValueList extends ConstraintValue {
    private final List<ValueDefinition> values;

    public ValueList(List<ValueDefinition> values) {
        this.values = values;
    }

    public List<ValueDefinition> values() {
        return values;
    }
}
