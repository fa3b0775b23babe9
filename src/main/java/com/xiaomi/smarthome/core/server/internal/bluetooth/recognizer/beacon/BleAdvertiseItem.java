/*
 * Plain holder of one advertising item whose bytes PacketReader consumes; toString logs it with
 * the type as two hex digits, so type 22 shows as 0x16.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.recognizer.beacon;

import com.xiaomi.smarthome.library.common.util.ByteUtils;

/**
 * One length-type-data item of advertising data; len counts the type byte and the data.
 */
public class BleAdvertiseItem {
    public int len;
    public int type;
    public byte[] bytes;

    @Override
    public String toString() {
        return String.format("len: %d, type: 0x%02x, bytes: %s", len, type, ByteUtils.byteToString(bytes));
    }
}
