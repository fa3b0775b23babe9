/*
 * Describes one action type with a description and the property types of its input and output
 * arguments. The constructor copies the given lists and treats null as empty. in() and out()
 * return those internal lists, so callers edit them directly.
 */
package com.xiaomi.iot.spec.definitions;

import com.xiaomi.iot.spec.definitions.urn.ActionType;
import com.xiaomi.iot.spec.definitions.urn.PropertyType;

import java.util.ArrayList;
import java.util.List;

public class ActionDefinition {

    private ActionType type;
    private String description;
    private List<PropertyType> in = new ArrayList<>();
    private List<PropertyType> out = new ArrayList<>();

    /**
     * The copies keep the order of the given lists, and later changes to the caller's lists do not
     * reach this object.
     */
    public ActionDefinition(ActionType type, String description,
                            List<PropertyType> in, List<PropertyType> out) {
        this.type = type;
        this.description = description;
        if (in != null) {
            this.in.addAll(in);
        }
        if (out != null) {
            this.out.addAll(out);
        }
    }

    public String description() {
        return description;
    }

    public ActionType type() {
        return type;
    }

    public void description(String description) {
        this.description = description;
    }

    public void type(ActionType type) {
        this.type = type;
    }

    public List<PropertyType> in() {
        return in;
    }

    public List<PropertyType> out() {
        return out;
    }

}
