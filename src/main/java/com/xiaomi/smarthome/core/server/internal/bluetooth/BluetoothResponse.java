package com.xiaomi.smarthome.core.server.internal.bluetooth;

import com.xiaomi.smarthome.core.server.bluetooth.IBleResponse;

/**
 * A local IBleResponse for BluetoothService.callBluetoothApi: the caller implements onResponse.
 */
public abstract class BluetoothResponse extends IBleResponse.Stub {
}
