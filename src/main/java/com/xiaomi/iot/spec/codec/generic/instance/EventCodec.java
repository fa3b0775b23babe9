/*
 * Turns event entries between JSON and Event objects, reading iid, type, description and an
 * integer "arguments" list. The array decoder calls the per-object decoder for each element.
 */
package com.xiaomi.iot.spec.codec.generic.instance;

import com.xiaomi.iot.spec.definitions.urn.EventType;
import com.xiaomi.iot.spec.instance.Event;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventCodec {

    /**
     * Unlike DeviceCodec.decode, this has no null check, so json must be non-null; a missing iid
     * becomes -1 and a missing "arguments" array becomes an empty list.
     */
    public static Event decode(final JSONObject json) {
        int iid = json.optInt("iid", -1);
        EventType type = EventType.valueOf(json.optString("type", ""));
        String description = json.optString("description", "");
        List<Integer> arguments = decodeArguments(json.optJSONArray("arguments"));

        return new Event(iid, type, description, arguments);
    }

    @SneakyThrows
    private static List<Integer> decodeArguments(final JSONArray args) {
        List<Integer> array = new ArrayList<>();

        if (args != null) {
            for (int index = 0; index < args.length(); index++) {
                array.add(args.getInt(index));
            }
        }

        return array;
    }

    @SneakyThrows
    public static JSONObject encode(final Event event) {
        return new JSONObject()
                .put("iid", event.iid())
                .put("type", event.type())
                .put("description", event.description())
                .put("arguments", new JSONArray(event.arguments()));
    }

    @SneakyThrows
    public static List<Event> decode(final JSONArray json) {
        List<Event> events = new ArrayList<>();

        if (json != null) {
            for (int index = 0; index < json.length(); index++) {
                events.add(decode(json.getJSONObject(index)));
            }
        }

        return events;
    }

    private EventCodec() {
    }
}
