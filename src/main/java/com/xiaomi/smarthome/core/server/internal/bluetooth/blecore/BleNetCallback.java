/*
 * Two-way result callback: text on success, a code and message on failure.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.blecore;

/**
 * Outcome of a cloud request sent for the BLE core: the raw response text, or a code and message.
 */
public interface BleNetCallback {
    void onSuccess(String response);

    void onFailed(int code, String message);
}
