// Stand-in for the TUTK SDK's Packet byte helpers (pure Java): integers read from a byte array in
// either byte order.
package com.tutk.IOTC;

public class Packet {
    public static int byteArrayToInt(byte[] b, int off, boolean bigEndian) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            int shift = bigEndian ? (3 - i) * 8 : i * 8;
            v |= (b[off + i] & 0xff) << shift;
        }
        return v;
    }

    public static short byteArrayToShort(byte[] b, int off, boolean bigEndian) {
        return bigEndian ? (short) (((b[off] & 0xff) << 8) | (b[off + 1] & 0xff))
                : (short) (((b[off + 1] & 0xff) << 8) | (b[off] & 0xff));
    }
}
