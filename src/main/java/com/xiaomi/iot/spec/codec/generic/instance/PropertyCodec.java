/*
 * Turns property entries between JSON and Property or PropertyOnControl. Each entry is one flat
 * object with iid beside the definition fields. Decoding therefore passes the whole object to
 * PropertyDefinitionCodec, and encoding writes the definition's type, description, format, access,
 * constraint and unit into that same object.
 */
package com.xiaomi.iot.spec.codec.generic.instance;

import com.xiaomi.iot.spec.codec.generic.definition.DefinitionCodec;
import com.xiaomi.iot.spec.codec.generic.definition.PropertyDefinitionCodec;
import com.xiaomi.iot.spec.definitions.property.Unit;
import com.xiaomi.iot.spec.instance.Property;
import com.xiaomi.iot.spec.operation.controlled.PropertyOnControl;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PropertyCodec {

    @SneakyThrows
    public static List<Property> decode(final JSONArray json) {
        List<Property> properties = new ArrayList<>();

        if (json != null) {
            for (int index = 0; index < json.length(); index++) {
                properties.add(decode(json.getJSONObject(index)));
            }
        }

        return properties;
    }

    @SneakyThrows
    public static List<PropertyOnControl> decodeOnControl(final JSONArray json) {
        List<PropertyOnControl> properties = new ArrayList<>();

        if (json != null) {
            for (int index = 0; index < json.length(); index++) {
                properties.add(decodeOnControl(json.getJSONObject(index)));
            }
        }

        return properties;
    }

    @SneakyThrows
    public static JSONObject encode(final Property property) {
        final JSONObject json = new JSONObject();

        json.put("iid", property.iid());
        json.put("type", property.definition().type().toString());
        json.put("description", property.definition().description());
        json.put("format", property.definition().format().toString());
        json.put("access", new JSONArray(property.definition().access().toList()));
        // Hands this same object to DefinitionCodec so the constraint value is added alongside the
        // other fields.
        DefinitionCodec.add(json, property.definition().constraintValue());

        // The unit is left out when Undefined, so properties without a unit carry no "unit" key.
        if (property.definition().unit() != Unit.Undefined) {
            json.put("unit", property.definition().unit().toString());
        }

        return json;
    }

    private static Property decode(final JSONObject json) {
        // The same object supplies the iid here and every definition field to
        // PropertyDefinitionCodec; a missing iid becomes -1.
        return new Property(json.optInt("iid", -1), PropertyDefinitionCodec.decode(json));
    }

    private static PropertyOnControl decodeOnControl(final JSONObject json) {
        return new PropertyOnControl(json.optInt("iid", -1), PropertyDefinitionCodec.decode(json));
    }

    private PropertyCodec() {
    }
}
