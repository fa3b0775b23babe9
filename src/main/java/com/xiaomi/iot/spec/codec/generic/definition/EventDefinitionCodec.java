/*
 * Converts an event definition to and from a JSON object with a type, a description and an
 * arguments array of property type strings. decode relies on DefinitionCodec.decodeProperties for
 * the array, and encode writes the arguments back through DefinitionCodec.add after turning each
 * type into its string.
 */
package com.xiaomi.iot.spec.codec.generic.definition;

import com.xiaomi.iot.spec.definitions.EventDefinition;
import com.xiaomi.iot.spec.definitions.urn.EventType;
import com.xiaomi.iot.spec.definitions.urn.PropertyType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventDefinitionCodec {

    public static EventDefinition decode(JSONObject obj) {
        EventType type = EventType.valueOf(obj.optString("type", ""));
        String description = obj.optString("description", "");
        // optJSONArray hands null to decodeProperties when arguments is missing or is not an
        // array.
        List<PropertyType> arguments = DefinitionCodec.decodeProperties(obj.optJSONArray("arguments"));
        return new EventDefinition(type, description, arguments);
    }

    public static JSONObject encode(EventDefinition definition) throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("type", definition.type().toString());
        obj.put("description", definition.description());

        // Argument order is kept, since the loop appends the types in the order the definition
        // returns them.
        final List<String> arguments = new ArrayList<>();
        for (PropertyType type : definition.arguments()) {
            arguments.add(type.toString());
        }

        DefinitionCodec.add(obj, "arguments", arguments);
        return obj;
    }
    private EventDefinitionCodec() {
    }
}
