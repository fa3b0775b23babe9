/*
 * did and type are fixed at construction. The other fields start as null, or 0 for lastUpdated,
 * and are filled through setters that return this, so they chain as in new DeviceSummary(did,
 * type, true).name(n).rid(r). The online setter returns nothing and is the only one that cannot
 * chain.
 */
package com.xiaomi.iot.spec.operation.summary;

import com.xiaomi.iot.spec.definitions.urn.DeviceType;

/**
 * What a device list tells about one device; type is null when the URN is not a device URN.
 */
public class DeviceSummary {
    private final String did;
    private final DeviceType type;
    private boolean online;
    private String name;
    private String category;
    private String rid;
    private String nid;
    private long lastUpdated;

    public DeviceSummary(String did, String type, boolean online) {
        this.did = did;
        // The URN string is parsed once here, and the raw string is not kept.
        this.type = DeviceType.valueOf(type);
        this.online = online;
    }

    public String did() {
        return did;
    }

    public DeviceType type() {
        return type;
    }

    public boolean online() {
        return online;
    }

    public void online(boolean online) {
        this.online = online;
    }

    public String name() {
        return name;
    }

    public DeviceSummary name(String name) {
        this.name = name;
        return this;
    }

    public String category() {
        return category;
    }

    public DeviceSummary category(String category) {
        this.category = category;
        return this;
    }

    public String rid() {
        return rid;
    }

    public DeviceSummary rid(String rid) {
        this.rid = rid;
        return this;
    }

    public String nid() {
        return nid;
    }

    public DeviceSummary nid(String nid) {
        this.nid = nid;
        return this;
    }

    public long lastUpdated() {
        return lastUpdated;
    }

    /**
     * Stored as given, with no unit conversion; it stays 0 until set.
     */
    public DeviceSummary lastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
        return this;
    }
}
