/*
 * Immutable pair of a property's instance id and its PropertyDefinition.
 */
package com.xiaomi.smarthome.device.api.spec.instance;

import com.xiaomi.smarthome.device.api.spec.definitions.PropertyDefinition;

/**
 * A property of a service instance: its iid and definition.
 */
public class SpecProperty {
    private final int iid;
    private final PropertyDefinition definition;

    public SpecProperty(int iid, PropertyDefinition definition) {
        this.iid = iid;
        this.definition = definition;
    }

    public int getIid() {
        return iid;
    }

    public PropertyDefinition getDefinition() {
        return definition;
    }

    /**
     * Returns the same field as getDefinition; both accessors give back the definition passed to
     * the constructor.
     */
    public PropertyDefinition getPropertyDefinition() {
        return definition;
    }
}
