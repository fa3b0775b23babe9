/*
 * Urn whose type is fixed to service. The constructors set the type, and valueOf returns null
 * unless the string parses and its type segment reads service. A String value must be hexadecimal.
 */
package com.xiaomi.iot.spec.definitions.urn;

public class ServiceType extends Urn {
    private ServiceType() {

    }

    public ServiceType(String namespace, String name, int value) {
        super(namespace, UrnType.SERVICE, name, value);
    }

    public ServiceType(String namespace, String name, String value) {
        super(namespace, UrnType.SERVICE, name, value);
    }

    public static ServiceType valueOf(String urnString) {
        ServiceType serviceType = new ServiceType();
        if (!serviceType.parse(UrnType.SERVICE, urnString)) {
            return null;
        }

        return serviceType;
    }
}
