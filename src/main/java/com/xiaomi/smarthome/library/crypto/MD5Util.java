/*
 * An MD5 hex digest that gives null on any failure, unlike StringUtil.getMd5Digest, whose ""
 * stands for null or empty input.
 */
package com.xiaomi.smarthome.library.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {

    /** Lower-case hex MD5 of the UTF-8 bytes; null for a null string. */
    public static String getMd5Digest(String str) {
        // Empty text is hashed rather than short-circuited, giving the digest of zero bytes.
        if (str == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0–255, so each byte prints as two digits:
                // byte -1 becomes 255 and prints "ff", and 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
