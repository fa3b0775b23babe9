/*
 * Converts between spec JSON and the property model in both directions. The decode methods turn
 * arrays into URN types, Access flags and ConstraintValue objects, reading raw values through
 * DataFormat.createValue via read. The add methods write the same shapes back and leave out
 * whatever decoding would read as empty. Decoding fails with JSONException for malformed JSON and
 * with IllegalArgumentException for values the format rejects.
 */
package com.xiaomi.iot.spec.codec.generic.definition;

import com.xiaomi.iot.spec.definitions.property.Access;
import com.xiaomi.iot.spec.definitions.property.ConstraintValue;
import com.xiaomi.iot.spec.definitions.property.ValueList;
import com.xiaomi.iot.spec.definitions.property.ValueRange;
import com.xiaomi.iot.spec.definitions.property.data.DataFormat;
import com.xiaomi.iot.spec.definitions.property.data.DataValue;
import com.xiaomi.iot.spec.definitions.urn.ActionType;
import com.xiaomi.iot.spec.definitions.urn.EventType;
import com.xiaomi.iot.spec.definitions.urn.PropertyType;
import com.xiaomi.iot.spec.definitions.urn.ServiceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pieces shared by the definition codecs: URN lists (a missing array is an empty list), the access
 * words, and the value-list / value-range constraints.
 */
public final class DefinitionCodec {

    public static List<PropertyType> decodeProperties(JSONArray array) {
        List<PropertyType> list = new ArrayList<>();
        // Entries keep the array's order, and each string goes to PropertyType.valueOf unchanged;
        // the other URN decoders below follow the same pattern.
        for (String urn : strings(array)) {
            list.add(PropertyType.valueOf(urn));
        }
        return list;
    }

    public static List<ServiceType> decodeServices(JSONArray array) {
        List<ServiceType> list = new ArrayList<>();
        for (String urn : strings(array)) {
            list.add(ServiceType.valueOf(urn));
        }
        return list;
    }

    public static List<ActionType> decodeActions(JSONArray array) {
        List<ActionType> list = new ArrayList<>();
        for (String urn : strings(array)) {
            list.add(ActionType.valueOf(urn));
        }
        return list;
    }

    public static List<EventType> decodeEvents(JSONArray array) {
        List<EventType> list = new ArrayList<>();
        for (String urn : strings(array)) {
            list.add(EventType.valueOf(urn));
        }
        return list;
    }

    /**
     * Unknown words are ignored; a missing array grants nothing.
     */
    public static Access decodeAccess(JSONArray array) {
        Access access = new Access();
        // Order and repeats do not matter, so ["notify","read","read"] sets readable and
        // notifiable only.
        for (String word : strings(array)) {
            if (Access.READ.equals(word)) {
                access.setReadable(true);
            } else if (Access.WRITE.equals(word)) {
                access.setWritable(true);
            } else if (Access.NOTIFY.equals(word)) {
                access.setNotifiable(true);
            }
        }
        return access;
    }

    /**
     * Entries are {"value":…,"description":…}; a value the format cannot read is rejected.
     */
    public static ConstraintValue decodeValueList(DataFormat format, JSONArray array) throws JSONException {
        ValueList list = new ValueList();
        // Unlike the URN lists, this array must be present. A non-object entry or a missing
        // "value" throws JSONException, and a missing description becomes empty. Values and
        // descriptions stay aligned by index.
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            list.add(read(format, entry.get("value")), entry.optString("description", ""));
        }
        return list;
    }

    /**
     * [min, max] or [min, max, step]; min must not be above max.
     */
    public static ConstraintValue decodeValueRange(DataFormat format, JSONArray array) throws JSONException {
        // Fewer than two entries throw JSONException, and entries past the third are ignored; for
        // uint8 [0, 100, 5], min is 0, max 100 and step 5.
        DataValue min = read(format, array.get(0));
        DataValue max = read(format, array.get(1));
        DataValue step = array.length() > 2 ? read(format, array.get(2)) : null;
        // Equal bounds pass. Value classes that keep DataValue's default lessEquals fail here for
        // any range.
        if (!min.lessEquals(max)) {
            throw new IllegalArgumentException("value-range: min > max");
        }
        return new ValueRange(min, max, step);
    }

    /**
     * An empty list is left out; decoding reads a missing key as an empty list.
     */
    public static void add(JSONObject obj, String key, List<String> list) throws JSONException {
        if (!list.isEmpty()) {
            obj.put(key, new JSONArray(list));
        }
    }

    /**
     * Writes the constraint under "value-list" or "value-range"; no constraint writes nothing.
     */
    public static void add(JSONObject obj, ConstraintValue constraint) throws JSONException {
        if (constraint instanceof ValueList) {
            ValueList list = (ValueList) constraint;
            JSONArray array = new JSONArray();
            // Each index pairs a value with its description, the inverse of decodeValueList.
            for (int i = 0; i < list.values().size(); i++) {
                array.put(new JSONObject()
                        .put("value", list.values().get(i).getObjectValue())
                        .put("description", list.descriptions().get(i)));
            }
            obj.put("value-list", array);
        } else if (constraint instanceof ValueRange) {
            ValueRange range = (ValueRange) constraint;
            JSONArray array = new JSONArray()
                    .put(range.min().getObjectValue())
                    .put(range.max().getObjectValue());
            // The step is written only when present, giving the two- or three-entry shape that
            // decodeValueRange reads back.
            if (range.step() != null) {
                array.put(range.step().getObjectValue());
            }
            obj.put("value-range", array);
        }
    }

    private static DataValue read(DataFormat format, Object raw) {
        // createValue gives null both for a null raw value and for one the reader cannot convert.
        // UNKNOWN never yields a value, so it rejects every constraint.
        DataValue value = format.createValue(raw);
        if (value == null) {
            throw new IllegalArgumentException("not a " + format + " value: " + raw);
        }
        return value;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        // A null array, as for an absent key, reads as an empty list rather than failing.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    private DefinitionCodec() {
    }
}
