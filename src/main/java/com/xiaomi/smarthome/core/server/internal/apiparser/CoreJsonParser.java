/*
 * Defines the single-method contract that turns a JSON object into a typed result.
 */
package com.xiaomi.smarthome.core.server.internal.apiparser;

import org.json.JSONException;
import org.json.JSONObject;

public interface CoreJsonParser<T> {
    T parse(JSONObject jsonObject) throws JSONException;
}
