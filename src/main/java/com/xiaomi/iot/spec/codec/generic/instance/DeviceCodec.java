/*
 * Turns a device description between JSON and Device or DeviceOnControl. Type and description sit
 * at the top level, and the nested "services" array is delegated to ServiceCodec in both
 * directions.
 */
package com.xiaomi.iot.spec.codec.generic.instance;

import com.xiaomi.iot.spec.definitions.urn.DeviceType;
import com.xiaomi.iot.spec.instance.Device;
import com.xiaomi.iot.spec.instance.Service;
import com.xiaomi.iot.spec.operation.controlled.DeviceOnControl;
import com.xiaomi.iot.spec.operation.controlled.ServiceOnControl;

import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceCodec {

    /**
     * Stands in for null input so decoding falls through to the defaults; the class only reads it.
     */
    private final static JSONObject EMPTY_OBJECT = new JSONObject();

    public static Device decode(JSONObject json) {
        if (json == null) {
            json = EMPTY_OBJECT;
        }

        DeviceType type = DeviceType.valueOf(json.optString("type", ""));
        String description = json.optString("description", "");
        // A missing "services" key gives an empty list from ServiceCodec, not null.
        List<Service> services = ServiceCodec.decode(json.optJSONArray("services"));

        return new Device(type, description, services);
    }

    public static DeviceOnControl decodeOnControl(JSONObject json) {
        if (json == null) {
            json = EMPTY_OBJECT;
        }

        DeviceType type = DeviceType.valueOf(json.optString("type", ""));
        String description = json.optString("description", "");
        List<ServiceOnControl> services = ServiceCodec.decodeOnControl(json.optJSONArray("services"));

        return new DeviceOnControl(type, description, services);
    }

    private DeviceCodec() {
    }

    @SneakyThrows
    public static JSONObject toJSONObject(final Device device) {
        final JSONObject json = new JSONObject();

        json.put("type", device.type().toString());
        json.put("description", device.description());

        final JSONArray array = new JSONArray();
        for (final Service service : device.services().values()) {
            array.put(ServiceCodec.encode(service));
        }
        // "services" is written even when empty, unlike ServiceCodec.encode, which leaves out
        // empty arrays; the decoders treat an empty and an absent array the same way.
        json.put("services", array);

        return json;
    }
}
