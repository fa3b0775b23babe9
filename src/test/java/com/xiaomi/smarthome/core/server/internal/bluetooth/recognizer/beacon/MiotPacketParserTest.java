/*
 * Checks how one hand-built Bluetooth LE advertisement is split into items and parsed as a beacon.
 * BleAdvertisement cuts the bytes into items and reads the name. MiotPacketParser.parse is then
 * applied to each item: it gives null for the flags item, and for the service data item a packet
 * with product id, counter, frame control, mac, capability and event.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.recognizer.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.smarthome.library.common.util.ByteUtils;

import org.junit.Test;

public class MiotPacketParserTest {
    @Test
    public void parsesBeaconFromAdvertisement() {
        byte[] adv = ByteUtils.hex2Bytes(
                "020106"                                // flags
                + "1316" + "95fe" + "7050" + "4703" + "12" // service data 0xfe95: fc (mac, capability, event; v5), pid 0x0347, counter
                + "ffeeddccbbaa" + "0d"                 // mac, capability: connectable, encryptable, bindable 1
                + "02" + "10" + "0102"                  // event (v5): length 2, id 0x10, payload
                + "0609" + "4c59575344");               // name "LYWSD"
        BleAdvertisement advertisement = new BleAdvertisement(adv);
        // Three items (flags, service data and name) in the order they appear in the bytes.
        assertEquals(3, advertisement.getItems().size());
        assertEquals("LYWSD", advertisement.parseBeaconName());

        // The flags item is not service data, so parse returns null rather than failing.
        assertNull(MiotPacketParser.parse(advertisement.getItems().get(0)));
        MiotBleAdvPacket packet = MiotPacketParser.parse(advertisement.getItems().get(1));
        assertEquals(0x0347, packet.productId);
        assertEquals(0x12, packet.frameCounter);
        assertEquals(5, packet.frameControl.version);
        assertFalse(packet.frameControl.encrypted);
        assertEquals("AA:BB:CC:DD:EE:FF", packet.mac);
        assertTrue(packet.capability.connectable && packet.capability.encryptable);
        assertEquals(1, packet.capability.bindable);
        // The frame carries only mac, capability and event, so no combo part or mesh part is
        // parsed.
        assertFalse(packet.isComboPacket());
        assertEquals(0x10, packet.event.eventId);
        assertEquals(2, packet.event.eventLength);
        assertNull(packet.mesh);
    }
}
