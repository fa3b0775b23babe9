/*
 * Service entry with a fixed iid and URN, and two mutable iid-keyed maps for its properties and
 * actions.
 */
package com.xiaomi.smarthome.device.api.spec.instance;

import java.util.HashMap;
import java.util.Map;

/**
 * A service of a device instance: its iid, URN, and properties and actions keyed by iid.
 */
public class SpecService {
    private final int iid;
    private final String type;
    /**
     * Both maps start empty and are returned live by their getters, so callers populate them
     * directly.
     */
    private final Map<Integer, SpecProperty> properties = new HashMap<>();
    private final Map<Integer, SpecAction> actions = new HashMap<>();

    public SpecService(int iid, String type) {
        this.iid = iid;
        this.type = type;
    }

    public int getIid() {
        return iid;
    }

    public String getType() {
        return type;
    }

    /**
     * The name segment of the URN, e.g. "light".
     */
    public String getTypeName() {
        // For example, "urn:ns:service:fan:00000001" splits into five parts, and index 3 is "fan".
        // A type with fewer than four parts throws ArrayIndexOutOfBoundsException.
        return type.split(":")[3];
    }

    public Map<Integer, SpecProperty> getProperties() {
        return properties;
    }

    public Map<Integer, SpecAction> getActions() {
        return actions;
    }
}
