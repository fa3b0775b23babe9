/*
 * Immutable pairing of a property's URN type string with its optional constraint, plus a helper
 * that cuts the name out of the URN.
 */
package com.xiaomi.smarthome.device.api.spec.definitions;

import com.xiaomi.smarthome.device.api.spec.definitions.data.ConstraintValue;

/**
 * Type level of a property: its URN ("urn:<ns>:property:<name>:<hex>...") and value constraint
 * (null when none).
 */
public class PropertyDefinition {
    private final String type;
    private final ConstraintValue constraintValue;

    public PropertyDefinition(String type, ConstraintValue constraintValue) {
        this.type = type;
        this.constraintValue = constraintValue;
    }

    public String getType() {
        return type;
    }

    /**
     * The name segment of the URN, e.g. "on".
     */
    public String getTypeName() {
        // Splits on ':' and takes index 3, so a type with fewer than four segments throws
        // ArrayIndexOutOfBoundsException, and a null type throws NullPointerException.
        return type.split(":")[3];
    }

    public ConstraintValue getConstraintValue() {
        return constraintValue;
    }
}
