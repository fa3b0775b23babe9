/*
 * Holds the services found on a connected device. The constructor copies the given list into its
 * own, so later changes to the caller's list don't show here.
 */
package com.xiaomi.smarthome.library.bluetooth.connect;

import java.util.ArrayList;
import java.util.List;

/**
 * The GATT services a connected device exposes.
 */
public class BleGattProfile {
    private final List<BleGattService> mServices = new ArrayList<>();

    public BleGattProfile(List<BleGattService> services) {
        // A null services list throws NullPointerException from addAll.
        mServices.addAll(services);
    }

    public List<BleGattService> getServices() {
        return mServices;
    }
}
