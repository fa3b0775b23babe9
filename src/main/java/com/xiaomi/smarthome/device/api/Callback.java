/*
 * Failure gets a numeric code plus readable text instead of a typed error.
 */
package com.xiaomi.smarthome.device.api;

/**
 * Result of a device or cloud call made for a plugin or UI.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int error, String errorInfo);
}
