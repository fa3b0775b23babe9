/*
 * Wraps one BluetoothDevice with a type flag and a name that callers fill in after construction.
 * The flag starts at 0, so a new result answers false to both isClassicDevice and isBleDevice
 * until one of the setters runs.
 */
package com.xiaomi.smarthome.library.bluetooth.search;

import android.bluetooth.BluetoothDevice;

/**
 * A device found or already known to the adapter, marked as classic or BLE.
 */
public class BluetoothSearchResult {
    public static final int DEVICE_TYPE_CLASSIC = 1;
    public static final int DEVICE_TYPE_BLE = 2;

    private final BluetoothDevice mDevice;
    /**
     * Holds 0, DEVICE_TYPE_CLASSIC or DEVICE_TYPE_BLE; each setter overwrites the other, so the
     * last call wins.
     */
    private int mDeviceType;
    private String mName;

    public BluetoothSearchResult(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public void setClassicDevice() {
        mDeviceType = DEVICE_TYPE_CLASSIC;
    }

    public void setBleDevice() {
        mDeviceType = DEVICE_TYPE_BLE;
    }

    public boolean isClassicDevice() {
        return mDeviceType == DEVICE_TYPE_CLASSIC;
    }

    public boolean isBleDevice() {
        return mDeviceType == DEVICE_TYPE_BLE;
    }

    public void setName(String name) {
        mName = name;
    }
}
