/*
 * Hashes UTF-8 text with SHA-256 and prints the 32-byte digest as 64 lower-case hex digits.
 */
package com.xiaomi.smarthome.library.crypto;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of text.
 */
public class SHA1Util {

    /** Lower-case hex SHA-256 of the UTF-8 text; "" for empty text. */
    public static String getSHA2Digest(String text) {
        // isEmpty also treats null as empty, so null gives "" as well.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // A Byte formatted with %x prints as unsigned, so byte -1 prints "ff" without a
                // mask. The 02 pads 10 to "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only rewraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
