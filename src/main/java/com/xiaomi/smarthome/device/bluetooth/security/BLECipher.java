package com.xiaomi.smarthome.device.bluetooth.security;

/**
 * Key mixing of the legacy BLE login: an 8-byte key from the device MAC ("AA:BB:..", taken lowest
 * byte first as sent over the air) and the product id.
 */
public class BLECipher {

    private static byte[] macBytes(String mac) {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[parts.length - 1 - i], 16);
        }
        return bytes;
    }

    public static byte[] mixA(String mac, int productId) {
        byte[] m = macBytes(mac);
        return new byte[]{m[0], m[2], m[5], (byte) productId, (byte) productId, m[4], m[5], m[1]};
    }

    public static byte[] mixB(String mac, int productId) {
        byte[] m = macBytes(mac);
        return new byte[]{m[0], m[2], m[5], (byte) (productId >> 8), m[4], m[0], m[5], (byte) productId};
    }
}
