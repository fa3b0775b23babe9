/*
 * Wraps the frame's Error so BLE callbacks can type their failures; both constructors pass their
 * arguments straight to the parent.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.blecore;

import com.xiaomi.smarthome.frame.Error;

/**
 * Failure of a BLE core cloud request: a code, a detail text and optionally the raw response.
 */
public class BleNetError extends Error {
    public BleNetError(int code, String detail) {
        super(code, detail);
    }

    public BleNetError(int code, String detail, String extraMsg) {
        super(code, detail, extraMsg);
    }
}
