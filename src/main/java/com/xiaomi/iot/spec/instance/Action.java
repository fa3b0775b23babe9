/*
 * Mutable description of one action on a service, holding its instance id, its type and two lists
 * of integer ids for its inputs and outputs.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.urn.ActionType;

import java.util.ArrayList;
import java.util.List;

public class Action {
    private int instanceID;
    private ActionType type;
    private String description;
    private List<Integer> in;
    private List<Integer> out;

    /**
     * The in and out lists start empty, so in() and out() return lists rather than null.
     */
    public Action(int instanceID, ActionType type, String description) {
        this.in = new ArrayList();
        this.out = new ArrayList();
        this.instanceID = instanceID;
        this.type = type;
        this.description = description;
    }

    /**
     * The given lists are copied element by element into new ArrayLists, so later changes to the
     * caller's lists don't reach this action.
     */
    public Action(int instanceID, ActionType type, String description, List<Integer> in, List<Integer> out) {
        this.in = new ArrayList();
        this.out = new ArrayList();
        this.instanceID = instanceID;
        this.type = type;
        this.description = description;
        this.in.addAll(in);
        this.out.addAll(out);
    }

    public String description() {
        return this.description;
    }

    public int iid() {
        return this.instanceID;
    }

    public ActionType type() {
        return this.type;
    }

    /**
     * Returns the internal list itself, so adding to it changes this action's inputs; out()
     * behaves the same way.
     */
    public List<Integer> in() {
        return this.in;
    }

    public List<Integer> out() {
        return this.out;
    }

    public void description(String description) {
        this.description = description;
    }

    public void iid(int instanceID) {
        this.instanceID = instanceID;
    }

    public void type(ActionType type) {
        this.type = type;
    }
}
