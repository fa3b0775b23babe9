/*
 * The services map starts empty and is handed out live, so callers fill and change it through
 * getServices().
 */
package com.xiaomi.smarthome.device.api.spec.instance;

import java.util.HashMap;
import java.util.Map;

/**
 * A device instance: its services keyed by iid.
 */
public class SpecDevice {
    private final Map<Integer, SpecService> services = new HashMap<>();

    public Map<Integer, SpecService> getServices() {
        return services;
    }
}
