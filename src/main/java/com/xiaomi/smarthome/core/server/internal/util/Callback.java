/*
 * A key-based getter passed in as a lambda or method reference; E is the data type and T the item
 * read.
 */
package com.xiaomi.smarthome.core.server.internal.util;

/**
 * Reads one item of a data object by key (e.g. JSONObject::optString).
 */
public interface Callback<T, E> {
    T getItem(E data, String key);
}
