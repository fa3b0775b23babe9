/*
 * Urn whose type is fixed to property. The constructors set the type, and valueOf returns null
 * unless the string parses and its type segment reads property. A String value must be
 * hexadecimal.
 */
package com.xiaomi.iot.spec.definitions.urn;

public class PropertyType extends Urn {
    private PropertyType() {

    }

    public PropertyType(String namespace, String name, int value) {
        super(namespace, UrnType.PROPERTY, name, value);
    }

    public PropertyType(String namespace, String name, String value) {
        super(namespace, UrnType.PROPERTY, name, value);
    }

    public static PropertyType valueOf(String urnString) {
        PropertyType propertyType = new PropertyType();
        if (!propertyType.parse(UrnType.PROPERTY, urnString)) {
            return null;
        }

        return propertyType;
    }
}
