/*
 * Converts a device definition to and from a JSON object holding a type, a description and two
 * lists of service types, one under required-services and one under optional-services. decode
 * reads each key with a default and passes both arrays to DefinitionCodec.decodeServices. encode
 * reverses this by writing each service type as its string and handing each list to
 * DefinitionCodec.add.
 */
package com.xiaomi.iot.spec.codec.generic.definition;

import com.xiaomi.iot.spec.definitions.DeviceDefinition;
import com.xiaomi.iot.spec.definitions.urn.DeviceType;
import com.xiaomi.iot.spec.definitions.urn.ServiceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceDefinitionCodec {

    public static DeviceDefinition decode(JSONObject obj) {
        // An absent type key becomes an empty string here, and ServiceType lists come from
        // optJSONArray, which yields null for a missing or non-array key.
        DeviceType type = DeviceType.valueOf(obj.optString("type", ""));
        String description = obj.optString("description", "");

        final List<ServiceType> requiredServices = DefinitionCodec.decodeServices(obj.optJSONArray("required-services"));
        final List<ServiceType> optionalServices = DefinitionCodec.decodeServices(obj.optJSONArray("optional-services"));

        return new DeviceDefinition(type, description, requiredServices, optionalServices);
    }

    public static JSONObject encode(DeviceDefinition definition) throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("type", definition.type().toString());
        obj.put("description", definition.description());

        // Required and optional services are kept as separate lists, so a service type listed in
        // both keeps both entries on output.
        final List<String> requiredServices = new ArrayList<>();
        for (ServiceType type : definition.requiredServices()) {
            requiredServices.add(type.toString());
        }

        final List<String> optionalServices = new ArrayList<>();
        for (ServiceType type : definition.optionalServices()) {
            optionalServices.add(type.toString());
        }

        DefinitionCodec.add(obj, "required-services", requiredServices);
        DefinitionCodec.add(obj, "optional-services", optionalServices);
        return obj;
    }

    private DeviceDefinitionCodec() {
    }
}
