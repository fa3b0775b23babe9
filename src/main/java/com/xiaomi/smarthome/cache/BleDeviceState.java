/*
 * Holds only the MAC it was made with; the no-argument constructor leaves the MAC null.
 */
package com.xiaomi.smarthome.cache;

/**
 * Per-device state kept by BleCacheManager, keyed by the upper-cased MAC (none for a throwaway
 * state).
 */
public class BleDeviceState {
    private final String mMac;

    public BleDeviceState() {
        this(null);
    }

    public BleDeviceState(String mac) {
        mMac = mac;
    }
}
