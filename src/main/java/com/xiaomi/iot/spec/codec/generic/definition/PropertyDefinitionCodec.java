/*
 * Converts a property definition to and from JSON, covering type, description, data format, access
 * flags, an optional constraint value and an optional unit. decode checks that at most one of
 * value-list and value-range is present, and parses either one against the already decoded format.
 * encode omits the unit when it is Undefined. Both methods catch every throwable and rethrow it
 * unchanged through sneakyThrow, so JSONException escapes without being declared.
 */
package com.xiaomi.iot.spec.codec.generic.definition;

import com.xiaomi.iot.spec.definitions.PropertyDefinition;
import com.xiaomi.iot.spec.definitions.property.Access;
import com.xiaomi.iot.spec.definitions.property.ConstraintValue;
import com.xiaomi.iot.spec.definitions.property.Unit;
import com.xiaomi.iot.spec.definitions.property.data.DataFormat;
import com.xiaomi.iot.spec.definitions.urn.PropertyType;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PropertyDefinitionCodec {

    public static PropertyDefinition decode(JSONObject obj) {
        try {
            PropertyType type = PropertyType.valueOf(obj.optString("type", ""));
            String description = obj.optString("description", "");

            // The format is decoded before any constraint value because both value-list and
            // value-range are parsed against it.
            DataFormat format = DataFormat.from(obj.optString("format", ""));
            Access access = DefinitionCodec.decodeAccess(obj.optJSONArray("access"));

            // Allowing both keys would be ambiguous, since the later range branch would silently
            // replace the list.
            if (obj.has("value-list") && obj.has("value-range")) {
                throw new IllegalArgumentException("value-list & value-range both exist!");
            }

            // value stays null when neither constraint key is present; only one of the two
            // branches below can run.
            ConstraintValue value = null;
            if (obj.has("value-list")) {
                // getJSONArray throws JSONException if value-list is present but is not an array,
                // and the catch below passes that exception on unchanged.
                value = DefinitionCodec.decodeValueList(format, obj.getJSONArray("value-list"));
            }

            if (obj.has("value-range")) {
                value = DefinitionCodec.decodeValueRange(format, obj.getJSONArray("value-range"));
            }

            Unit unit = Unit.from(obj.optString("unit", ""));

            return new PropertyDefinition(type, description, access, format, value, unit);
        } catch (Throwable t) {
            // Writing throw here lets the compiler see that the method ends, even though
            // sneakyThrow itself never returns.
            throw sneakyThrow(t);
        }
    }

    public static JSONObject encode(PropertyDefinition definition) {
        try {
            JSONObject obj = new JSONObject();

            obj.put("type", definition.type().toString());
            obj.put("description", definition.description());
            obj.put("format", definition.format().toString());
            obj.put("access", new JSONArray(definition.access().toList()));
            DefinitionCodec.add(obj, definition.constraintValue());
            // Leaving out Undefined means that decoding an absent unit through Unit.from("") is
            // the only way this output gets its unit back.
            if (definition.unit() != Unit.Undefined) {
                obj.put("unit", definition.unit().toString());
            }
            return obj;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private PropertyDefinitionCodec() {
    }

    // Rethrows the given throwable unchanged, without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so it performs no check at run time, and the
        // checked exception leaves the method without a throws clause.
        throw (T) thrown;
    }
}
