/*
 * Mutable service model that groups properties, actions and events, each in its own map keyed by
 * the element's instance id. It also holds the service's own id, type and description.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.urn.ServiceType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Service {
    private int instanceID;
    private ServiceType type;
    private String description;
    private Map<Integer, Property> properties;
    private Map<Integer, Action> actions;
    private Map<Integer, Event> events;

    /**
     * Delegates first to the three-argument constructor so the three maps exist before they are
     * filled. Within each map an element whose iid repeats replaces the earlier one, so the map
     * can hold fewer entries than the list it came from.
     */
    public Service(int instanceID, ServiceType type, String description, List<Property> properties, List<Action> actions, List<Event> events) {
        this(instanceID, type, description);
        Iterator iterator = properties.iterator();

        while(iterator.hasNext()) {
            Property property = (Property)iterator.next();
            this.properties.put(property.iid(), property);
        }

        iterator = actions.iterator();

        while(iterator.hasNext()) {
            Action action = (Action)iterator.next();
            this.actions.put(action.iid(), action);
        }

        iterator = events.iterator();

        while(iterator.hasNext()) {
            Event event = (Event)iterator.next();
            this.events.put(event.iid(), event);
        }

    }

    /**
     * All three maps start empty and are filled only by the longer constructor or by callers
     * writing into the returned maps.
     */
    public Service(int instanceID, ServiceType type, String description) {
        this.properties = new HashMap();
        this.actions = new HashMap();
        this.events = new HashMap();
        this.instanceID = instanceID;
        this.type = type;
        this.description = description;
    }

    public String description() {
        return this.description;
    }

    public int iid() {
        return this.instanceID;
    }

    public ServiceType type() {
        return this.type;
    }

    /**
     * Returns the live map; events() and properties() behave the same way.
     */
    public Map<Integer, Action> actions() {
        return this.actions;
    }

    public Map<Integer, Event> events() {
        return this.events;
    }

    public Map<Integer, Property> properties() {
        return this.properties;
    }

    public void description(String description) {
        this.description = description;
    }

    public void iid(int instanceID) {
        this.instanceID = instanceID;
    }

    public void type(ServiceType type) {
        this.type = type;
    }
}
