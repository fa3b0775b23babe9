/*
 * Converts a service definition to and from a JSON object with a type, a description and six lists
 * of type strings: required and optional properties, actions and events. decode reads each array
 * with optJSONArray and passes it to the matching DefinitionCodec helper, then hands all eight
 * values to the ServiceDefinition constructor. encode turns each list into strings with toString
 * and writes them through DefinitionCodec.add under the same six keys, so the output uses the key
 * names that decode reads.
 */
package com.xiaomi.iot.spec.codec.generic.definition;

import com.xiaomi.iot.spec.definitions.ServiceDefinition;
import com.xiaomi.iot.spec.definitions.urn.ActionType;
import com.xiaomi.iot.spec.definitions.urn.EventType;
import com.xiaomi.iot.spec.definitions.urn.PropertyType;
import com.xiaomi.iot.spec.definitions.urn.ServiceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceDefinitionCodec {

    public static ServiceDefinition decode(JSONObject obj) {
        // A missing type becomes an empty string passed to ServiceType.valueOf; the description
        // defaults to empty.
        ServiceType type = ServiceType.valueOf(obj.optString("type", ""));
        String description = obj.optString("description", "");

        // Each required and optional pair uses the same decoder but a separate key, so the two
        // lists of a pair are never merged.
        final List<PropertyType> requiredProperties = DefinitionCodec.decodeProperties(obj.optJSONArray("required-properties"));
        final List<PropertyType> optionalProperties = DefinitionCodec.decodeProperties(obj.optJSONArray("optional-properties"));

        final List<ActionType> requiredActions = DefinitionCodec.decodeActions(obj.optJSONArray("required-actions"));
        final List<ActionType> optionalActions = DefinitionCodec.decodeActions(obj.optJSONArray("optional-actions"));

        final List<EventType> requiredEvents = DefinitionCodec.decodeEvents(obj.optJSONArray("required-events"));
        final List<EventType> optionalEvents = DefinitionCodec.decodeEvents(obj.optJSONArray("optional-events"));

        // The constructor arguments alternate between required and optional for each kind, so
        // reordering them would swap the lists without any compile error, because each pair shares
        // one element type.
        return new ServiceDefinition(type, description,
                requiredProperties, optionalProperties,
                requiredActions, optionalActions,
                requiredEvents, optionalEvents);
    }

    /**
     * JSONException is declared here because the put calls can throw it, unlike
     * PropertyDefinitionCodec, which rethrows it without declaring it.
     */
    public static JSONObject encode(ServiceDefinition definition) throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("type", definition.type().toString());
        obj.put("description", definition.description());

        // Each list is built separately in the definition's own order; an empty source list still
        // yields an empty string list for DefinitionCodec.add.
        final List<String> requiredProperties = new ArrayList<>();
        for (PropertyType type : definition.requiredProperties()) {
            requiredProperties.add(type.toString());
        }

        final List<String> optionalProperties = new ArrayList<>();
        for (PropertyType type : definition.optionalProperties()) {
            optionalProperties.add(type.toString());
        }

        final List<String> requiredActions = new ArrayList<>();
        for (ActionType type : definition.requiredActions()) {
            requiredActions.add(type.toString());
        }

        final List<String> optionalActions = new ArrayList<>();
        for (ActionType type : definition.optionalActions()) {
            optionalActions.add(type.toString());
        }

        final List<String> requiredEvents = new ArrayList<>();
        for (EventType type : definition.requiredEvents()) {
            requiredEvents.add(type.toString());
        }

        final List<String> optionalEvents = new ArrayList<>();
        for (EventType type : definition.optionalEvents()) {
            optionalEvents.add(type.toString());
        }

        // These keys must match the ones decode reads, or a round trip would lose those lists.
        DefinitionCodec.add(obj, "required-properties", requiredProperties);
        DefinitionCodec.add(obj, "optional-properties", optionalProperties);
        DefinitionCodec.add(obj, "required-actions", requiredActions);
        DefinitionCodec.add(obj, "optional-actions", optionalActions);
        DefinitionCodec.add(obj, "required-events", requiredEvents);
        DefinitionCodec.add(obj, "optional-events", optionalEvents);
        return obj;
    }

    private ServiceDefinitionCodec() {
    }
}
