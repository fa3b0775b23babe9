/*
 * Wraps one allowed DataValue; the value is fixed at construction and is not checked for null.
 */
package com.xiaomi.smarthome.device.api.spec.definitions.data;

/**
 * One entry of a value list.
 */
public class ValueDefinition {
    private final DataValue value;

    public ValueDefinition(DataValue value) {
        this.value = value;
    }

    public DataValue value() {
        return value;
    }
}
