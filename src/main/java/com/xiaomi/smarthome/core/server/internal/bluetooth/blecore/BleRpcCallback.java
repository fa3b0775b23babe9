/*
 * Two-way result callback for device RPCs; here the failure method is onFailure, not onFailed.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.blecore;

/**
 * Outcome of a device RPC sent for the BLE core: the raw result text, or a code and message.
 */
public interface BleRpcCallback {
    void onSuccess(String result);

    void onFailure(int code, String message);
}
