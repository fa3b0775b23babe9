/*
 * Describes a device type with a description and the lists of service types it must and may offer.
 * Both constructors leave the two lists non-null. The full one copies the given lists and skips
 * nulls, and the getters hand back the live lists.
 */
package com.xiaomi.iot.spec.definitions;

import com.xiaomi.iot.spec.definitions.urn.DeviceType;
import com.xiaomi.iot.spec.definitions.urn.ServiceType;

import java.util.ArrayList;
import java.util.List;

public class DeviceDefinition {

    private DeviceType type;
    private String description;
    private List<ServiceType> requiredServices = new ArrayList<>();
    private List<ServiceType> optionalServices = new ArrayList<>();

    /**
     * Leaves description null and both service lists empty.
     */
    public DeviceDefinition(DeviceType type) {
        this.type = type;
    }

    public String description() {
        return description;
    }

    public void description(String description) {
        this.description = description;
    }

    /**
     * Elements are copied, so later changes to the caller's lists do not affect this definition.
     */
    public DeviceDefinition(DeviceType type, String description,
                            List<ServiceType> requiredServices, List<ServiceType> optionalServices) {
        this.type = type;
        this.description = description;
        if (requiredServices != null) {
            this.requiredServices.addAll(requiredServices);
        }
        if (optionalServices != null) {
            this.optionalServices.addAll(optionalServices);
        }
    }

    public List<ServiceType> optionalServices() {
        return optionalServices;
    }

    public List<ServiceType> requiredServices() {
        return requiredServices;
    }

    public DeviceType type() {
        return type;
    }

}
