// Stand-in for the camera vendor's control-protocol packet builder: a 16-byte header ("HL", the
// camera type, command and payload length as little-endian shorts, zero padding) and the payload.
package protocol;

public class PacketBuilder {
    public static final int HEADER_LENGTH = 16;

    public static byte[] build(int command, byte[] payload, int type) {
        int length = payload == null ? 0 : payload.length;
        byte[] packet = new byte[HEADER_LENGTH + length];
        packet[0] = 'H';
        packet[1] = 'L';
        packet[2] = (byte) type;
        packet[3] = (byte) command;
        packet[4] = (byte) (command >> 8);
        packet[5] = (byte) length;
        packet[6] = (byte) (length >> 8);
        if (length > 0) {
            System.arraycopy(payload, 0, packet, HEADER_LENGTH, length);
        }
        return packet;
    }
}
