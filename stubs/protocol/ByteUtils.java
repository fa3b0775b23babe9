// Stand-in for the camera vendor's byte utilities: encode keeps the bytes as they are (the
// vendor's own re-encoding is not known), toHex, and copyBytes of src[srcFrom..srcTo] (inclusive).
package protocol;

import java.util.Arrays;

public class ByteUtils {
    public static byte[] encode(byte[] data) {
        return Arrays.copyOf(data, data.length);
    }

    public static String toHex(byte[] data) {
        if (data == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static void copyBytes(byte[] dst, int dstFrom, byte[] src, int srcFrom, int srcTo) {
        System.arraycopy(src, srcFrom, dst, dstFrom, srcTo - srcFrom + 1);
    }
}
