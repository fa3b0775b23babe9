/*
 * Mutable device model holding a type, a description and its services indexed by each service's
 * instance id.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.urn.DeviceType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Device {
    private DeviceType type;
    private String description;
    private Map<Integer, Service> services;

    public Device(DeviceType type, String description) {
        this.services = new HashMap();
        this.type = type;
        this.description = description;
    }

    /**
     * Each service is put under its iid(). Two services with the same iid leave only the later one
     * in the map.
     */
    public Device(DeviceType type, String description, List<Service> services) {
        this.services = new HashMap();
        this.type = type;
        this.description = description;
        Iterator iterator = services.iterator();

        while(iterator.hasNext()) {
            Service s = (Service)iterator.next();
            this.services.put(s.iid(), s);
        }

    }

    public String description() {
        return this.description;
    }

    public DeviceType type() {
        return this.type;
    }

    /**
     * Returns the live map, so callers can add or remove services directly.
     */
    public Map<Integer, Service> services() {
        return this.services;
    }

    public void description(String description) {
        this.description = description;
    }

    public void type(DeviceType type) {
        this.type = type;
    }
}
