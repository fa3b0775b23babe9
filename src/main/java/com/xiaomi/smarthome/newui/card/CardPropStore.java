/*
 * Each device id maps to a concurrent map of its props, made on first put. put merges the non-null
 * values in, then calls every listener with the whole changed map, nulls included, and the
 * device's model when the device manager knows the device. The maps are concurrent and the
 * listener list copy-on-write, so puts from network callbacks and registers from the UI may
 * interleave.
 */
package com.xiaomi.smarthome.newui.card;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The devices' current props as one card manager knows them, and the listeners that hear each
 * device's changed props as a map.
 */
class CardPropStore {
    private final Map<String, Map<String, Object>> mProps = new ConcurrentHashMap<>();
    private final List<OnStateChangedListener> mListeners = new CopyOnWriteArrayList<>();

    void clear() {
        // Drops the listeners too, so renders hear nothing until they register again.
        mListeners.clear();
        mProps.clear();
    }

    Map<String, Object> get(String did) {
        // Returns the live map, not a copy, or null for an unknown or null did.
        return did == null ? null : mProps.get(did);
    }

    void register(OnStateChangedListener listener) {
        // Ignores null and duplicates, so each listener hears a change once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void unregister(OnStateChangedListener listener) {
        mListeners.remove(listener);
    }

    void put(String did, String key, Object value) {
        Map<String, Object> changed = new HashMap<>();
        changed.put(key, value);
        put(did, changed);
    }

    /** Keeps the non-null values as the device's props, then tells the listeners all of changed. */
    void put(String did, Map<String, Object> changed) {
        Map<String, Object> props = mProps.get(did);
        if (props == null) {
            mProps.put(did, props = new ConcurrentHashMap<>());
        }
        for (Map.Entry<String, Object> entry : changed.entrySet()) {
            // ConcurrentHashMap rejects null values, so null entries are not stored but still
            // reach the listeners.
            if (entry.getValue() != null) {
                props.put(entry.getKey(), entry.getValue());
            }
        }
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        for (OnStateChangedListener listener : mListeners) {
            // The model is null when the device manager does not know the did.
            listener.onStateChanged(did, device == null ? null : device.model, changed);
        }
    }
}
