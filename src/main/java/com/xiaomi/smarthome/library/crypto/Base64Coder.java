package com.xiaomi.smarthome.library.crypto;

import android.util.Base64;

/**
 * Base64 text of bytes.
 */
public class Base64Coder {
    private static final int DO_BREAK_LINES = 8;
    private static final int URL_SAFE = 16;

    /** One line, standard alphabet. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** options: 8 breaks lines every 76 characters, 16 uses the URL-safe alphabet. */
    public static String encodeBytes(byte[] data, int options) {
        int flags = (options & DO_BREAK_LINES) != 0 ? Base64.DEFAULT : Base64.NO_WRAP;
        if ((options & URL_SAFE) != 0) {
            flags |= Base64.URL_SAFE;
        }
        return Base64.encodeToString(data, flags);
    }
}
