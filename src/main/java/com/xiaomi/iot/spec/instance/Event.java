/*
 * Mutable description of one event, holding its instance id, its type, a description and a list of
 * integer argument ids.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.urn.EventType;

import java.util.ArrayList;
import java.util.List;

public class Event {
    private int instanceID;
    private EventType type;
    private List<Integer> arguments;
    private String description;

    /**
     * Only the argument list is created. The iid stays 0, and type and description stay null until
     * their setters are called.
     */
    public Event() {
        this.arguments = new ArrayList();
    }

    public Event(int instanceID, EventType type, String description, List<Integer> arguments) {
        this.arguments = new ArrayList();
        this.instanceID = instanceID;
        this.type = type;
        this.description = description;
        // The caller's argument ids are copied, so the event keeps its own list.
        this.arguments.addAll(arguments);
    }

    public String description() {
        return this.description;
    }

    public int iid() {
        return this.instanceID;
    }

    public EventType type() {
        return this.type;
    }

    public List<Integer> arguments() {
        return this.arguments;
    }

    public void description(String description) {
        this.description = description;
    }

    public void iid(int instanceID) {
        this.instanceID = instanceID;
    }

    public void type(EventType type) {
        this.type = type;
    }
}
