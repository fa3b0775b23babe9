package com.xiaomi.smarthome.core.server.internal.plugin.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * Help functions on conversion of Byte and String types.
 */
public class ByteUtils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Convert ByteBuffer to String
     */
    public static String byteBufferToString(ByteBuffer buff) {

        // Decoding consumes buff; the flip afterwards sets limit to the consumed position and
        // position to 0, so the same bytes can be read again. Malformed UTF-8 returns null instead
        // of throwing.
        try {
            Charset charset = Charset.forName("UTF-8");
            CharsetDecoder decoder = charset.newDecoder();
            CharBuffer charBuffer = decoder.decode(buff);
            buff.flip();
            String result = charBuffer.toString();
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Convert bytes to an upper-case hex string.
     */
    public static String byteToString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (isEmpty(bytes)) {
            return stringBuilder.toString();
        }
        for (int i = 0; i < bytes.length; i++) {
            // "%02X" yields two upper-case digits per byte, e.g. -1 gives "FF"; null or empty
            // input gives "".
            stringBuilder.append(String.format("%02X", bytes[i]));
        }
        return stringBuilder.toString();
    }

    /**
     * Convert a hex string to bytes
     */
    public static byte[] hex2Bytes(String hex) {
        if (hex == null || hex.trim().equals("")) {
            return new byte[0];
        }

        // An odd-length string drops its last character, e.g. "abc" gives one byte 0xAB; a non-hex
        // pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Lower-case output, unlike byteToString; null input throws.
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            // Masking before the shift keeps a negative byte's sign bits out of the index, so it
            // stays in 0..15.
            sb.append(HEX_DIGITS[(aB & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[(aB & 0x0f)]);
        }
        return sb.toString();
    }

    public static boolean isEmpty(byte[] bytes) {
        return (bytes == null || bytes.length == 0);
    }
}
