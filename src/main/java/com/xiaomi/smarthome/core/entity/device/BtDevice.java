/*
 * A Device subclass whose constructor sets only the MAC address.
 */
package com.xiaomi.smarthome.core.entity.device;

import com.xiaomi.smarthome.device.Device;

/**
 * A Bluetooth device known by its MAC address from the local bond cache.
 */
public class BtDevice extends Device {

    public BtDevice(String mac) {
        this.mac = mac;
    }
}
