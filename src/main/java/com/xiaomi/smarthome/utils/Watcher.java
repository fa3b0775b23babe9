/*
 * A single-method callback, so a lambda can stand in for it.
 */
package com.xiaomi.smarthome.utils;

/**
 * Receives one value each time something it watches reports.
 */
public interface Watcher<T> {
    void accept(T t);
}
