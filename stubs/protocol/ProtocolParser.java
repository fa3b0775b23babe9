// Stand-in for the camera vendor's control-protocol parser: reads what PacketBuilder writes; data
// that is not such a packet gives command -1.
package protocol;

import java.util.Arrays;

public class ProtocolParser {
    /** The camera type is not part of our packet format. */
    public ProtocolParser(int type) {
    }

    public ProtocolMessage parse(byte[] data) {
        if (data == null || data.length < PacketBuilder.HEADER_LENGTH || data[0] != 'H' || data[1] != 'L') {
            return new ProtocolMessage(-1, null);
        }
        int command = (data[3] & 0xff) | ((data[4] & 0xff) << 8);
        int length = (data[5] & 0xff) | ((data[6] & 0xff) << 8);
        int end = Math.min(data.length, PacketBuilder.HEADER_LENGTH + length);
        return new ProtocolMessage(command, Arrays.copyOfRange(data, PacketBuilder.HEADER_LENGTH, end));
    }
}
