/*
 * Checks that a value longer than 255 bytes is split into chunks when encoded, and that the chunks
 * merge back into one value when decoded.
 */
package com.xiaomi.iot.spec.definitions.property.data.value.tlv8;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Tlv8Test {

    @Test
    public void splitsALongEntryIntoChunksAndMergesThemBack() throws Exception {
        Tlv8 tlv8 = new Tlv8();
        tlv8.add((byte) 1, new byte[300]);
        tlv8.add((byte) 2, (byte) 7);
        // Each chunk has a 2-byte type and length header: 300 data bytes become 255 + 45, plus the
        // 1-byte entry, 307 bytes in all.
        assertEquals(2 + 255 + 2 + 45 + 2 + 1, tlv8.toBytes().length);

        Tlv8 decoded = Tlv8.valueOf(tlv8.getObjectValue());

        assertEquals(2, decoded.getValues().size());
        assertEquals(300, decoded.getValue((byte) 1).getData().length);
        assertEquals(7, decoded.getValue((byte) 2).getData()[0]);
    }
}
