/*
 * Describes a service type with a description and six lists that split its property, action and
 * event types into required and optional ones. The constructor copies each given list into its own
 * and treats null as empty, so all six lists are non-null. The getters return those internal
 * lists, so changes made through them change the definition.
 */
package com.xiaomi.iot.spec.definitions;

import com.xiaomi.iot.spec.definitions.urn.ActionType;
import com.xiaomi.iot.spec.definitions.urn.EventType;
import com.xiaomi.iot.spec.definitions.urn.PropertyType;
import com.xiaomi.iot.spec.definitions.urn.ServiceType;

import java.util.ArrayList;
import java.util.List;

public class ServiceDefinition {

    private ServiceType type;
    private String description;
    /**
     * Each list is created here, so a null constructor argument still leaves an empty list.
     */
    private List<PropertyType> requiredProperties = new ArrayList<>();
    private List<PropertyType> optionalProperties = new ArrayList<>();
    private List<ActionType> requiredActions = new ArrayList<>();
    private List<ActionType> optionalActions = new ArrayList<>();
    private List<EventType> requiredEvents = new ArrayList<>();
    private List<EventType> optionalEvents = new ArrayList<>();


    /**
     * Parameters come in required/optional pairs for properties, then actions, then events. Two
     * lists of the same element type in swapped positions would still compile but would land in
     * the wrong group. Copying keeps each list's order and detaches it from the caller's list.
     */
    public ServiceDefinition(ServiceType type, String description, List<PropertyType> requiredProperties,
            List<PropertyType> optionalProperties, List<ActionType> requiredActions,
            List<ActionType> optionalActions, List<EventType> requiredEvents, List<EventType> optionalEvents) {
        this.type = type;
        this.description = description;
        if (requiredProperties != null) {
            this.requiredProperties.addAll(requiredProperties);
        }
        if (optionalProperties != null) {
            this.optionalProperties.addAll(optionalProperties);
        }

        if (requiredActions != null) {
            this.requiredActions.addAll(requiredActions);
        }
        if (optionalActions != null) {
            this.optionalActions.addAll(optionalActions);
        }

        if (requiredEvents != null) {
            this.requiredEvents.addAll(requiredEvents);
        }
        if (optionalEvents != null) {
            this.optionalEvents.addAll(optionalEvents);
        }
    }

    public String description() {
        return description;
    }

    public ServiceType type() {
        return type;
    }


    public void description(String description) {
        this.description = description;
    }

    public void type(ServiceType type) {
        this.type = type;
    }

    /**
     * This and the other five list getters return the stored list itself, not a copy.
     */
    public List<ActionType> optionalActions() {
        return optionalActions;
    }

    public List<EventType> optionalEvents() {
        return optionalEvents;
    }

    public List<PropertyType> optionalProperties() {
        return optionalProperties;
    }

    public List<ActionType> requiredActions() {
        return requiredActions;
    }

    public List<EventType> requiredEvents() {
        return requiredEvents;
    }

    public List<PropertyType> requiredProperties() {
        return requiredProperties;
    }
}
