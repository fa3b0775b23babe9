/*
 * Builds two 8-byte arrays from a colon-separated hex MAC and the low 16 bits of a product id;
 * mixB is mixA reversed.
 */
package com.xiaomi.smarthome.device.bluetooth.security;

/**
 * Key mixing of the legacy BLE login: an 8-byte key from the device MAC ("AA:BB:..", taken lowest
 * byte first as sent over the air) and the product id. The repo does not give the device side's
 * layout; this one is ours: the six MAC bytes then the product id, little-endian (mixA), and the
 * same bytes in reverse order (mixB).
 */
public class BLECipher {

    /**
     * Reverses the written order. "AA:BB:CC:DD:EE:FF" gives the bytes FF EE DD CC BB AA. A non-hex
     * part throws NumberFormatException.
     */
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
        // Needs at least six MAC parts, or it throws ArrayIndexOutOfBoundsException. Only the low
        // 16 bits of productId are kept: 0x0131 gives 31 then 01.
        return new byte[]{m[0], m[1], m[2], m[3], m[4], m[5], (byte) productId, (byte) (productId >> 8)};
    }

    public static byte[] mixB(String mac, int productId) {
        // Reversing the example above gives 01 31 AA BB CC DD EE FF, which is the product id high
        // byte first, then the MAC in written order.
        byte[] a = mixA(mac, productId);
        byte[] b = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            b[i] = a[a.length - 1 - i];
        }
        return b;
    }
}
