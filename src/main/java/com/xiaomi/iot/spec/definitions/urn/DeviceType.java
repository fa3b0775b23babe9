/*
 * Urn whose type is fixed to device. The constructors set the type, and valueOf returns null
 * unless the string parses and its type segment reads device. A String value must be hexadecimal.
 */
package com.xiaomi.iot.spec.definitions.urn;

public class DeviceType extends Urn {
    private DeviceType() {

    }

    public DeviceType(String namespace, String name, int value) {
        super(namespace, UrnType.DEVICE, name, value);
    }

    public DeviceType(String namespace, String name, String value) {
        super(namespace, UrnType.DEVICE, name, value);
    }

    public static DeviceType valueOf(String urnString) {
        DeviceType deviceType = new DeviceType();
        if (!deviceType.parse(UrnType.DEVICE, urnString)) {
            return null;
        }

        return deviceType;
    }
}
