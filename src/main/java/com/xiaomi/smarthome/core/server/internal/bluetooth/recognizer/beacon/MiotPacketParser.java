/*
 * Decodes a BLE service-data record (AD type 0x16) whose first 16-bit value is 0xfe95 into a
 * MiotBleAdvPacket. tryParse reads fields in strict order from one shared PacketReader, and flag
 * bits in the two frame-control bytes decide which later fields are present, so the read order
 * must match the byte layout exactly. If tryParse throws, parseZimiPower reuses the same reader
 * and keeps only a product id taken from the last two bytes. The event, encryption and mesh fields
 * are read inside their own catch, so a short payload there still returns the partly filled
 * packet.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.recognizer.beacon;

public class MiotPacketParser {

    public static MiotBleAdvPacket parse(BleAdvertiseItem item) {
        if (item.type != 0x16) {
            return null;
        }
        PacketReader reader = new PacketReader(item);
        int custom = reader.getShort();
        // Any other 16-bit value means the record is not one of these packets, and null is
        // returned.
        if (custom != 0xfe95) {
            return null;
        }
        MiotBleAdvPacket packet;
        try {
            packet = tryParse(reader);
        } catch (Exception e) {
            // Reached only when a header field before the event section fails to read.
            packet = parseZimiPower(reader);
        }
        return packet;
    }

    private static MiotBleAdvPacket parseZimiPower(PacketReader reader) {
        MiotBleAdvPacket packet = new MiotBleAdvPacket();
        try {
            packet.productId = reader.getLastShort();
        } catch (Exception e) {
            e.printStackTrace();
            // Both the fallback and the full parse have failed at this point, so the caller gets
            // null.
            packet = null;
        }
        return packet;
    }

    private static MiotBleAdvPacket tryParse(PacketReader reader) {
        MiotBleAdvPacket packet = new MiotBleAdvPacket();

        packet.frameControl = new MiotBleAdvPacket.FrameControl();

        // Bits 0 to 2 of this byte are not read.
        int firstFrameControlByte = reader.getByte();
        packet.frameControl.encrypted = reader.getBit(firstFrameControlByte, 3);
        packet.frameControl.withMac = reader.getBit(firstFrameControlByte, 4);
        packet.frameControl.withCapability = reader.getBit(firstFrameControlByte, 5);
        packet.frameControl.withEvent = reader.getBit(firstFrameControlByte, 6);
        packet.frameControl.withMesh = reader.getBit(firstFrameControlByte, 7);

        int secondFrameControlByte = reader.getByte();
        packet.frameControl.registered = reader.getBit(secondFrameControlByte, 0);
        packet.frameControl.bindingCfm = reader.getBit(secondFrameControlByte, 1);
        packet.frameControl.authMode = reader.getInt(secondFrameControlByte, 2, 3);
        // The version decides the event layout and the size of the integrity check further down.
        packet.frameControl.version = reader.getInt(secondFrameControlByte, 4, 7);

        // The product id and frame counter are always present and follow the two control bytes.
        packet.productId = reader.getShort();
        packet.frameCounter = reader.getByte();

        if (packet.frameControl.withMac) {
            packet.mac = reader.getMac();
        }
        if (packet.frameControl.withCapability) {
            int capabilityByte = reader.getByte();
            packet.capability = new MiotBleAdvPacket.Capability();
            packet.capability.connectable = reader.getBit(capabilityByte, 0);
            packet.capability.centralable = reader.getBit(capabilityByte, 1);
            packet.capability.encryptable = reader.getBit(capabilityByte, 2);
            packet.capability.bindable = reader.getInt(capabilityByte, 3, 4);
            packet.capability.ioCapabilityable = reader.getBit(capabilityByte, 5);
            packet.capability.netStatus = reader.getInt(capabilityByte, 6, 7);
        }

        // The combo key is read before the IO capability byte, so this check must stay ahead of it
        // to keep the offsets right.
        if (packet.isComboPacket()) {
            packet.comboKey = reader.getShortString();
        }

        // withCapability is tested first because capability is still null when that flag is clear.
        if (packet.frameControl.withCapability && packet.capability.ioCapabilityable) {
            int ioCapabilityByte = reader.getByte();
            packet.ioCapability = new MiotBleAdvPacket.IoCapability();
            packet.ioCapability.inputCapability = reader.getInt(ioCapabilityByte, 0, 3);
            packet.ioCapability.outputCapability = reader.getInt(ioCapabilityByte, 4, 7);
            // The reserved byte is consumed so the next field starts at the right offset.
            reader.getByte();//reserved
        }
        try {
            if (packet.frameControl.withEvent) {
                packet.event = new MiotBleAdvPacket.Event();
                // From version 5 on, a one-byte length comes before a one-byte id; older versions
                // put a two-byte id before the length.
                if (packet.frameControl.version >= 5) {
                    packet.event.eventLength = reader.getByte();
                    packet.event.eventId = reader.getByte();
                } else {
                    packet.event.eventId = reader.getShort();
                    packet.event.eventLength = reader.getByte();
                }
                // The event payload is skipped, not stored; for example, an eventLength of 3
                // consumes three bytes.
                if (packet.event.eventLength > 0) {
                    for (int i = 0; i < packet.event.eventLength; i++) {
                        reader.getByte();
                    }
                }
            }
            if (packet.frameControl.encrypted) {
                packet.extendedFrameCounter = new int[3];
                packet.extendedFrameCounter[0] = reader.getByte();
                packet.extendedFrameCounter[1] = reader.getByte();
                packet.extendedFrameCounter[2] = reader.getByte();
                // From version 4 on, the integrity check is four bytes, and one byte before that.
                // An encrypted version 5 packet therefore consumes 3 + 4 = 7 bytes here.
                if (packet.frameControl.version >= 4) {
                    packet.messageIntegrityCheck = new int[4];
                    packet.messageIntegrityCheck[0] = reader.getByte();
                    packet.messageIntegrityCheck[1] = reader.getByte();
                    packet.messageIntegrityCheck[2] = reader.getByte();
                    packet.messageIntegrityCheck[3] = reader.getByte();
                } else {
                    packet.messageIntegrityCheck = new int[1];
                    packet.messageIntegrityCheck[0] = reader.getByte();
                }
            }
            if (packet.frameControl.withMesh) {
                packet.mesh = new MiotBleAdvPacket.Mesh();
                int meshByte = reader.getByte();
                packet.mesh.pbType = reader.getInt(meshByte, 0, 1);
                packet.mesh.state = reader.getInt(meshByte, 2, 3);
                packet.mesh.version = reader.getInt(meshByte, 4, 7);
                // The second mesh byte is read and thrown away.
                reader.getByte();
            }
        } catch (Exception e) {
        }
        // Fields after a failed read in the block above keep their default values.
        return packet;
    }
}
