/*
 * Walks an item's data with a cursor that only moves forward. getByte, getShort, getMac and
 * getShortString each consume bytes, so fields must be read in wire order. getLastShort and the
 * bit helpers leave the cursor alone.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.recognizer.beacon;

/**
 * Reads an advertise item's data front to back; multi-byte values are little-endian. Reading past
 * the end throws.
 */
public class PacketReader {
    private final byte[] mBytes;
    private int mPosition;

    public PacketReader(BleAdvertiseItem item) {
        mBytes = item.bytes;
    }

    public int getByte() {
        // The 0xff mask turns a signed byte such as -1 into 255.
        return mBytes[mPosition++] & 0xff;
    }

    public int getShort() {
        // Low byte first: bytes 0x34 then 0x12 give 0x1234. Java evaluates the left getByte first,
        // which keeps that order.
        return getByte() | (getByte() << 8);
    }

    /** The last two bytes of the data, wherever the reader stands. */
    public int getLastShort() {
        int n = mBytes.length;
        if (n < 2) {
            throw new IndexOutOfBoundsException("less than two bytes");
        }
        return (mBytes[n - 2] & 0xff) | ((mBytes[n - 1] & 0xff) << 8);
    }

    /** Six bytes, sent lowest first, as "AA:BB:CC:DD:EE:FF". */
    public String getMac() {
        String[] parts = new String[6];
        for (int i = 5; i >= 0; i--) {
            parts[i] = String.format("%02X", getByte());
        }
        return String.join(":", parts);
    }

    /** A two-byte value as four hex digits. */
    public String getShortString() {
        return String.format("%04X", getShort());
    }

    public boolean getBit(int num, int bit) {
        return ((num >> bit) & 1) == 1;
    }

    /** Bits from..to of num, both inclusive, as a number. */
    public int getInt(int num, int from, int to) {
        // Example: num 0b10110, from 1, to 3 gives (0b1011) & 0b111 = 0b011 = 3.
        return (num >> from) & ((1 << (to - from + 1)) - 1);
    }
}
