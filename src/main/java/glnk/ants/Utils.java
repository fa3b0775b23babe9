/*
 * Builds the byte payload of a manual IO-control call.
 */
package glnk.ants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class Utils {
    /**
     * One manual IO-control payload: the type as a 4-byte little-endian int, then the data (the
     * layout GlnkLiveDataSource.onIOCtrlByManu reads back).
     */
    static byte[] packetManuData(int ioCtrlType, byte[] ioCtrlBuf) {
        // A null buffer is treated as empty. Type 7 with no data gives the four bytes 07 00 00 00.
        int length = ioCtrlBuf == null ? 0 : ioCtrlBuf.length;
        ByteBuffer buffer = ByteBuffer.allocate(4 + length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(ioCtrlType);
        if (length > 0) {
            buffer.put(ioCtrlBuf);
        }
        return buffer.array();
    }
}
