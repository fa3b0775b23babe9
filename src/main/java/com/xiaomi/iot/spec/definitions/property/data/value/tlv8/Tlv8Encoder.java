/*
 * Builds a TLV8 byte stream in an internal buffer. Each add appends records in call order, so one
 * encoder can collect many values, and encode returns everything written so far.
 */
package com.xiaomi.iot.spec.definitions.property.data.value.tlv8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Tlv8Encoder {
    private ByteArrayOutputStream os;

    public Tlv8Encoder() {
        this.os = new ByteArrayOutputStream();
    }

    public void add(byte type, byte value) {
        os.write(type);
        os.write(1);
        os.write(value);
    }

    public void add(byte type, byte[] data) throws IOException {
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        while (is.available() > 0) {
            // Data longer than 255 bytes is split into consecutive records of the same type. For
            // example, 300 bytes become a 255-byte record followed by a 45-byte record. Empty data
            // writes nothing at all.
            int writeSize = is.available() > 0xFF ? 0xFF : is.available();
            os.write(type);
            os.write((byte) writeSize);
            copyStream(is, os, writeSize);
        }
    }

    public void add(Tlv8Value value) throws IOException {
        ByteArrayInputStream is = new ByteArrayInputStream(value.getData());
        while (is.available() > 0) {
            int writeSize = is.available() > 0xFF ? 0xFF : is.available();
            os.write(value.getType());
            os.write((byte) writeSize);
            copyStream(is, os, writeSize);
        }
    }

    public byte[] encode() {
        return os.toByteArray();
    }

    private void copyStream(InputStream input, OutputStream output, int size) throws IOException {
        byte[] buffer = new byte[size];
        int n = 0;

        // Loops until size bytes are copied or the input ends, because a single read may return
        // fewer bytes than requested.
        while (((n = input.read(buffer, 0, size)) != -1) && (size > 0)) {
            output.write(buffer, 0, n);
            size -= n;
        }
    }
}
