/*
 * Turns spec instance JSON for one device into a Device holding only its type, id and description.
 * Decoding and validation are left to the spec model; failures are logged and returned as null.
 */
package com.mi.iot.common.parser;

import android.util.Log;

import com.mi.iot.common.instance.Device;
import com.mi.iot.common.urn.UrnType;
import com.xiaomi.iot.spec.codec.generic.instance.DeviceCodec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a spec instance document ({"type":"urn:…:device:…","description":…,"services":[…]})
 * through the spec model's DeviceCodec.
 */
public class DeviceParser {
    private static final String TAG = "DeviceParser";

    /**
     * Null when the text is not a device instance document: bad JSON, a type that is not a device
     * URN, or a property whose format or constraint does not parse.
     */
    public static Device parseDevice(String specJson, String did) {
        com.xiaomi.iot.spec.instance.Device specDevice;
        try {
            // Bad JSON text and documents the codec rejects both land in the catch and are logged
            // with the did.
            specDevice = DeviceCodec.decode(new JSONObject(specJson));
        } catch (JSONException | IllegalArgumentException e) {
            Log.e(TAG, "parseDevice: " + did, e);
            return null;
        }
        // A decoded document without a type gives no Device at all.
        if (specDevice.type() == null) {
            return null;
        }
        Device device = new Device();
        // Parsed from the spec type's text; if that text is not a known URN kind, the Device keeps
        // a null type instead of being dropped.
        device.setDeviceType(UrnType.parse(specDevice.type().toString()));
        device.setDeviceId(did);
        device.setDescription(specDevice.description());
        // Services are decoded but not kept; online is false and the other fields stay null until
        // callers set them.
        return device;
    }
}
