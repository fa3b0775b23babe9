/*
 * Copies the cached properties of a device's MAC onto its BtDevice fields through one shared
 * instance.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.decorator;

import com.xiaomi.smarthome.core.entity.device.BtDevice;
import com.xiaomi.smarthome.core.server.internal.bluetooth.model.BluetoothCache;

/**
 * Fills a BtDevice known by its MAC with what BluetoothCache holds for that MAC.
 */
public class BluetoothDeviceDecorator {
    private static final BluetoothDeviceDecorator INSTANCE = new BluetoothDeviceDecorator();

    public static BluetoothDeviceDecorator getInstance() {
        return INSTANCE;
    }

    public void decorate(BtDevice device) {
        // device.mac must already be set, because it is the only lookup key; a null device throws
        // NullPointerException.
        String mac = device.mac;
        // Each field is overwritten with the cache's value, even one the device already held.
        device.name = BluetoothCache.getPropName(mac);
        device.did = BluetoothCache.getPropDid(mac);
        device.model = BluetoothCache.getPropModel(mac);
        device.desc = BluetoothCache.getPropDesc(mac);
        device.token = BluetoothCache.getPropToken(mac);
        device.keyId = BluetoothCache.getPropSharedKeyId(mac);
        device.pid = BluetoothCache.getPropProductId(mac);
        device.rssi = BluetoothCache.getPropRssi(mac);
        device.ownerId = BluetoothCache.getPropOwnerId(mac);
        device.ownerName = BluetoothCache.getPropOwnerName(mac);
        device.version = BluetoothCache.getFirmwareVersion(mac);
    }
}
