/*
 * Immutable pair of an action's instance id and its URN type string; it has no type-name helper,
 * unlike SpecService.
 */
package com.xiaomi.smarthome.device.api.spec.instance;

/**
 * An action of a service instance: its iid and URN ("urn:<ns>:action:<name>:<hex>...").
 */
public class SpecAction {
    private final int iid;
    private final String type;

    public SpecAction(int iid, String type) {
        this.iid = iid;
        this.type = type;
    }

    public int getIid() {
        return iid;
    }

    public String getType() {
        return type;
    }
}
