/*
 * BleConnectResponse is the callback through which a BLE connect attempt reports that code and
 * Bundle.
 */
package com.xiaomi.smarthome.bluetooth;

import android.os.Bundle;

/**
 * Callbacks of the Bluetooth operations that report one final result: a code (0 success, the
 * negative codes of RnBluetoothProviderImpl.callbackBundle otherwise) and an optional Bundle.
 */
public interface Response {

    interface BleConnectResponse {
        void onResponse(int code, Bundle data);
    }
}
