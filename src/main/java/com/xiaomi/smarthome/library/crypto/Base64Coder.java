/*
 * Encodes bytes to Base64 text through android.util.Base64.
 */
package com.xiaomi.smarthome.library.crypto;

import android.util.Base64;

/**
 * Base64 text of bytes.
 */
public class Base64Coder {

    public static String encode(byte[] data) {
        // NO_WRAP leaves out line breaks, so the text stays in one piece; DEFAULT would break
        // lines every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** flags are those of android.util.Base64 (e.g. URL_SAFE). */
    public static String encodeBytes(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
