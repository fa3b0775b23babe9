/*
 * Has a single abstract method, so a lambda can implement it. T is whatever the host call yields.
 */
package com.xiaomi.smarthome.framework.proxy.common;

/**
 * Result of a host call handed back to plugin code: success flag and value.
 */
public interface Callback<T> {
    void onResult(boolean isSuccess, T result);
}
