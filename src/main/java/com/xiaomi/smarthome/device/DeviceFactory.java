/*
 * Classifies devices by pid: true for the plain Bluetooth or BLE mesh pid, false for null or any
 * other pid.
 */
package com.xiaomi.smarthome.device;

import com.xiaomi.smarthome.core.server.internal.bluetooth.BtConstants;

/**
 * Kind checks on devices.
 */
public class DeviceFactory {

    /**
     * Bluetooth (pid 6) and BLE mesh devices.
     */
    public static boolean isBleDevice(Device device) {
        return device != null && (device.pid == BtConstants.PID_BLUETOOTH || device.pid == Device.PID_BLE_MESH);
    }
}
