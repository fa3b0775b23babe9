/*
 * Copies only the cached permit level onto a BtDevice; BluetoothDeviceDecorator copies the other
 * cached fields.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.decorator;

import com.xiaomi.smarthome.core.entity.device.BtDevice;
import com.xiaomi.smarthome.core.server.internal.bluetooth.model.BluetoothCache;

/**
 * Sets a BtDevice's permit level from BluetoothCache.
 */
public class BluetoothDevicePermitLevelDecorator {
    private static final BluetoothDevicePermitLevelDecorator INSTANCE = new BluetoothDevicePermitLevelDecorator();

    public static BluetoothDevicePermitLevelDecorator getInstance() {
        return INSTANCE;
    }

    public void decorate(BtDevice device) {
        // Overwrites any level the device already had.
        device.permitLevel = BluetoothCache.getPropPermitLevel(device.mac);
    }
}
