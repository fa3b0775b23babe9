/*
 * Single-method converter from a JSON object to a typed value; it may throw JSONException.
 */
package com.xiaomi.smarthome.frame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "result" object (or the whole response) of a cloud reply into the caller's type.
 */
public interface JsonParser<T> {
    T parse(JSONObject json) throws JSONException;
}
