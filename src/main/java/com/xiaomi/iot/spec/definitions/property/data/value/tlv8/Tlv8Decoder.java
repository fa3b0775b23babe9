/*
 * Parses a TLV8 byte array record by record and hands each record to Tlv8.add, so merging follows
 * the target's flag.
 */
package com.xiaomi.iot.spec.definitions.property.data.value.tlv8;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Tlv8Decoder {

    public void decode(byte[] data, Tlv8 value) throws IOException {
        ByteArrayInputStream is = new ByteArrayInputStream(data);

        while (is.available() > 0) {
            byte[] valueBytes;
            byte type = (byte) (is.read() & 0xFF);
            // If the input ends right after the type byte, read returns -1.
            int length = is.read();
            int readLength;
            if (length < 0) {
                throw new IOException("length missing");
            }

            // The length byte ranges from 0 to 255. For 01 02 AA BB this reads type 1 with value
            // AA BB, while a shorter tail such as 01 02 AA throws.
            valueBytes = new byte[length];
            readLength = is.read(valueBytes);
            if (readLength >= length) {
                value.add(new Tlv8Value(type, length, valueBytes));
            } else {
                throw new IOException("length > leftLength");
            }
        }
    }
}
