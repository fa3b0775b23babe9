/*
 * String helpers: a display-width count, null to empty, an MD5 hex digest and plural resources.
 */
package com.xiaomi.smarthome.library.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /**
     * Length in English-letter units: an ASCII char counts 1, any other char (e.g. Chinese) 2.
     */
    public static int getStringCharLen1(String str) {
        if (str == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            // Counts per UTF-16 char: "ab中" gives 1 + 1 + 2 = 4. A character outside the BMP is
            // stored as two surrogate chars, so it counts 4.
            len += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return len;
    }

    public static String getNonNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" for null or empty input.
     */
    public static String getMd5Digest(String str) {
        // TextUtils.isEmpty also covers null, so both null and "" give "" rather than a digest of
        // zero bytes.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            return ByteUtils.toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String getQuantityString(Context context, int id, int quantity, Object... formatArgs) {
        // quantity only picks the plural form for the locale. It appears in the text only if it is
        // also passed in formatArgs, as in (context, id, 3, 3).
        return context.getResources().getQuantityString(id, quantity, formatArgs);
    }
}
