/*
 * Urn whose type is fixed to event. The constructors set the type, and valueOf returns null unless
 * the string parses and its type segment reads event. A String value must be hex.
 */
package com.xiaomi.iot.spec.definitions.urn;

public class EventType extends Urn {
    private EventType() {

    }

    public EventType(String namespace, String name, int value) {
        super(namespace, UrnType.EVENT, name, value);
    }

    public EventType(String namespace, String name, String value) {
        super(namespace, UrnType.EVENT, name, value);
    }

    public static EventType valueOf(String urnString) {
        EventType eventType = new EventType();
        if (!eventType.parse(UrnType.EVENT, urnString)) {
            return null;
        }

        return eventType;
    }
}
