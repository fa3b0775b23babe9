/*
 * Describes an event type with a description and the ordered property types of its arguments. The
 * constructor copies them into its own list, and arguments() returns that list itself.
 */
package com.xiaomi.iot.spec.definitions;

import com.xiaomi.iot.spec.definitions.urn.EventType;
import com.xiaomi.iot.spec.definitions.urn.PropertyType;

import java.util.ArrayList;
import java.util.List;

public class EventDefinition {

    private EventType type;
    private String description;
    private List<PropertyType> arguments = new ArrayList<>();
    /**
     * arguments must not be null, because addAll is called on it directly.
     */
    public EventDefinition(EventType type, String description, List<PropertyType> arguments) {
        this.type = type;
        this.description = description;
        this.arguments.addAll(arguments);
    }

    public String description() {
        return description;
    }

    public EventType type() {
        return type;
    }

    public void description(String description) {
        this.description = description;
    }

    public void type(EventType type) {
        this.type = type;
    }

    public List<PropertyType> arguments() {
        return arguments;
    }

}
