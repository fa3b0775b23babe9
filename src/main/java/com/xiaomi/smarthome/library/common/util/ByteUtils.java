package com.xiaomi.smarthome.library.common.util;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Arrays;

/**
 * Help functions on conversion of Byte and String types.
 */
public class ByteUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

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

    /**
     * Reverse of byteToString: a hex string back to bytes.
     */
    public static byte[] stringToBytes(String hex) {
        return hex2Bytes(hex);
    }

    /**
     * Bytes from start to end, both inclusive.
     */
    public static byte[] getBytes(byte[] bytes, int start, int end) {
        return Arrays.copyOfRange(bytes, start, end + 1);
    }

    public static boolean equals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * A base-36 number as a hex string of even length, ready for stringToBytes.
     */
    public static String decodeBase36(String str) {
        String hex = new BigInteger(str, 36).toString(16);
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * The two arrays joined, first a then b.
     */
    public static byte[] unitByteArray(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
