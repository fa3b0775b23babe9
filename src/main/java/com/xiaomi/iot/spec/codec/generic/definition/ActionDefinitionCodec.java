/*
 * Converts an action definition to and from a JSON object with the keys type, description, in and
 * out, where in and out hold property type strings. decode reads each key with a default and
 * passes the in and out arrays to DefinitionCodec.decodeProperties. encode writes each property
 * type through toString and passes the resulting string lists to DefinitionCodec.add.
 */
package com.xiaomi.iot.spec.codec.generic.definition;

import com.xiaomi.iot.spec.definitions.ActionDefinition;
import com.xiaomi.iot.spec.definitions.urn.ActionType;
import com.xiaomi.iot.spec.definitions.urn.PropertyType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionDefinitionCodec {

    public static ActionDefinition decode(JSONObject obj) {
        // A missing type key reaches valueOf as an empty string rather than null, so handling that
        // case is left to ActionType.
        ActionType type = ActionType.valueOf(obj.optString("type", ""));
        String description = obj.optString("description", "");

        List<PropertyType> in = DefinitionCodec.decodeProperties(obj.optJSONArray("in"));
        List<PropertyType> out = DefinitionCodec.decodeProperties(obj.optJSONArray("out"));

        return new ActionDefinition(type, description, in, out);
    }

    public static JSONObject encode(ActionDefinition definition) throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("type", definition.type().toString());
        obj.put("description", definition.description());

        // The in and out lists are converted separately so that each keeps its own order and its
        // own key in the output.
        final List<String> in = new ArrayList<>();
        for (PropertyType type : definition.in()) {
            in.add(type.toString());
        }

        final List<String> out = new ArrayList<>();
        for (PropertyType type : definition.out()) {
            out.add(type.toString());
        }

        DefinitionCodec.add(obj, "in", in);
        DefinitionCodec.add(obj, "out", out);
        return obj;
    }

    private ActionDefinitionCodec() {
    }

}
