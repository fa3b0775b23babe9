package com.xiaomi.smarthome.core.server.internal.util;

/**
 * Looks an item up in data under a language or country key; null when there is none.
 */
public interface Callback<T, E> {
    T getItem(E data, String key);
}
