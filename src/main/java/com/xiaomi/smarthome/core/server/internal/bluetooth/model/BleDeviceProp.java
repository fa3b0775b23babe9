/*
 * Wraps one device's JSON values with typed reads that fall back to defaults, plus an "extra"
 * object created on demand. BleDevicePropCache creates, fills and stores these objects.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.model;

import com.xiaomi.smarthome.library.bluetooth.connect.BleGattProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cached properties of one BLE device, as JSON (values by name, "extra" for free keys); the
 * GATT profile is kept in memory only.
 */
public class BleDeviceProp {
    static final String KEY_EXTRA = "extra";
    final JSONObject values;
    BleGattProfile gattProfile;

    BleDeviceProp(JSONObject values) {
        this.values = values;
    }

    String getString(String key) {
        // A missing key reads as the empty string.
        return values.optString(key, "");
    }

    int getInt(String key) {
        // A missing or non-numeric value reads as 0.
        return values.optInt(key);
    }

    void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            // org.json rejects, for example, a non-finite number; the checked exception is
            // rethrown as an unchecked one.
            throw new IllegalArgumentException(e);
        }
    }

    JSONObject extra() {
        JSONObject extra = values.optJSONObject(KEY_EXTRA);
        // The first call adds an empty "extra" to values, so even a read changes this JSON, though
        // the cache writes it to the file only on its next save of this MAC.
        if (extra == null) {
            extra = new JSONObject();
            put(KEY_EXTRA, extra);
        }
        return extra;
    }

    public int getBoundStatus() {
        return getInt("bound_status");
    }

    public String getModel() {
        return getString("model");
    }

    public boolean getExtra(String key, boolean defaultValue) {
        return extra().optBoolean(key, defaultValue);
    }
}
