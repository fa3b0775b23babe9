/*
 * Reports the outcome of a device deletion as a Bundle, on success or on failure.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.blecore;

import android.os.Bundle;

public interface BleDeleteDeviceCallback {
    void onSuccess(Bundle result);

    void onFailure(Bundle result);
}
