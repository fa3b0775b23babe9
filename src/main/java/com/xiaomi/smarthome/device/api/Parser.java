/*
 * Declares the one conversion step callers pass to the host calls, plus a ready-made parser for
 * replies that are JSON objects.
 */
package com.xiaomi.smarthome.device.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a call's JSON text into the caller's type.
 */
public interface Parser<T> {
    Parser<JSONObject> DEFAULT_PARSER = new Parser<JSONObject>() {
        @Override
        public JSONObject parse(String result) throws JSONException {
            // Throws JSONException when the text is not a JSON object, for example a bare array.
            return new JSONObject(result);
        }
    };

    T parse(String result) throws JSONException;
}
