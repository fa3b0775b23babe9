/*
 * The first constructor keeps the caller's array as is; addData grows the value chunk by chunk.
 */
package com.xiaomi.iot.spec.definitions.property.data.value.tlv8;

import java.util.Arrays;

/**
 * One TLV8 entry: a type byte and its value bytes, which may be longer than one encoded chunk.
 */
public class Tlv8Value {
    private final byte type;
    private byte[] data;

    public Tlv8Value(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Keeps the first length bytes of data.
     */
    public Tlv8Value(byte type, int length, byte[] data) {
        // Arrays.copyOf cuts the data to length or pads it with zero bytes, and throws for a
        // negative length.
        this(type, Arrays.copyOf(data, length));
    }

    public byte getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public void addData(byte[] more) {
        // Builds a new joined array and replaces the reference, so an array got earlier from
        // getData keeps the old bytes.
        byte[] joined = Arrays.copyOf(data, data.length + more.length);
        System.arraycopy(more, 0, joined, data.length, more.length);
        data = joined;
    }

    @Override
    public String toString() {
        return "type=" + (type & 0xFF) + ", length=" + data.length;
    }
}
