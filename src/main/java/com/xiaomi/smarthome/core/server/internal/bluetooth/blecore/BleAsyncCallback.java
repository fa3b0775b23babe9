package com.xiaomi.smarthome.core.server.internal.bluetooth.blecore;

import com.xiaomi.smarthome.frame.AsyncCallback;

/**
 * Result callback of the BLE core; delivers like AsyncCallback, on the creating thread's Looper.
 */
public abstract class BleAsyncCallback<R, E extends BleNetError> extends AsyncCallback<R, E> {
}
