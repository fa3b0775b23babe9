/*
 * Turns services between JSON and Service or ServiceOnControl, sitting between DeviceCodec and the
 * property, action and event codecs. Decoding reads iid, type and description itself and hands the
 * "properties", "actions" and "events" arrays to those codecs. Encoding walks the service's three
 * collections and calls each codec's encode. The control variant swaps in the control decoders for
 * properties and actions but keeps plain Event decoding.
 */
package com.xiaomi.iot.spec.codec.generic.instance;

import com.xiaomi.iot.spec.definitions.urn.ServiceType;
import com.xiaomi.iot.spec.instance.Action;
import com.xiaomi.iot.spec.instance.Event;
import com.xiaomi.iot.spec.instance.Property;
import com.xiaomi.iot.spec.instance.Service;
import com.xiaomi.iot.spec.operation.controlled.ActionOnControl;
import com.xiaomi.iot.spec.operation.controlled.PropertyOnControl;
import com.xiaomi.iot.spec.operation.controlled.ServiceOnControl;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceCodec {
    /**
     * Absent "properties", "actions" or "events" keys each give an empty list, because the nested
     * decoders accept null; a missing iid becomes -1.
     */
    private static Service decode(final JSONObject json) {
        int iid = json.optInt("iid", -1);
        ServiceType type = ServiceType.valueOf(json.optString("type", ""));
        String description = json.optString("description", "");
        List<Property> properties = PropertyCodec.decode(json.optJSONArray("properties"));
        List<Action> actions = ActionCodec.decode(json.optJSONArray("actions"));
        List<Event> events = EventCodec.decode(json.optJSONArray("events"));

        return new Service(iid, type, description, properties, actions, events);
    }

    private static ServiceOnControl decodeOnControl(final JSONObject json) {
        int iid = json.optInt("iid", -1);
        ServiceType type = ServiceType.valueOf(json.optString("type", ""));
        String description = json.optString("description", "");
        List<PropertyOnControl> properties = PropertyCodec.decodeOnControl(json.optJSONArray("properties"));
        List<ActionOnControl> actions = ActionCodec.decodeOnControl(json.optJSONArray("actions"));
        // Events have no control-specific decoder, so EventCodec.decode serves both variants.
        List<Event> events = EventCodec.decode(json.optJSONArray("events"));

        return new ServiceOnControl(iid, type, description, properties, actions, events);
    }

    @SneakyThrows
    public static JSONObject encode(final Service service) {
        JSONObject json = new JSONObject();

        json.put("iid", service.iid());
        json.put("type", service.type().toString());
        json.put("description", service.description());

        // Each collection key is written only when non-empty. A service with two properties and no
        // actions or events encodes to iid, type, description and a two-element "properties"
        // array, and decode turns the absent keys back into empty lists.
        if (service.properties().size() > 0) {
            final JSONArray properties = new JSONArray();
            // Entries are written in the iteration order of the values() collection.
            for (final Property property : service.properties().values()) {
                properties.put(PropertyCodec.encode(property));
            }
            json.put("properties", properties);
        }

        if (service.actions().size() > 0) {
            final JSONArray actions = new JSONArray();
            for (final Action action : service.actions().values()) {
                actions.put(ActionCodec.encode(action));
            }
            json.put("actions", actions);
        }

        if (service.events().size() > 0) {
            final JSONArray events = new JSONArray();
            for (final Event event : service.events().values()) {
                events.put(EventCodec.encode(event));
            }
            json.put("events", events);
        }

        return json;
    }

    @SneakyThrows
    public static List<Service> decode(final JSONArray json) {
        List<Service> services = new ArrayList<>();

        if (json != null) {
            for (int index = 0; index < json.length(); index++) {
                services.add(decode(json.getJSONObject(index)));
            }
        }

        return services;
    }

    @SneakyThrows
    public static List<ServiceOnControl> decodeOnControl(final JSONArray json) {
        List<ServiceOnControl> services = new ArrayList<>();

        if (json != null) {
            for (int index = 0; index < json.length(); index++) {
                services.add(decodeOnControl(json.getJSONObject(index)));
            }
        }

        return services;
    }

    private ServiceCodec() {
    }
}
