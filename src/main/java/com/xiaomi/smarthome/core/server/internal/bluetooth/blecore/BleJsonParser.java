/*
 * Turns a JSON object into a T and lets a JSONException escape to the caller.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.blecore;

import org.json.JSONException;
import org.json.JSONObject;

public interface BleJsonParser<T> {
    T parse(JSONObject json) throws JSONException;
}
