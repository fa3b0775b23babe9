/*
 * Forwards MD5 to StringUtil, with the same "" for null or empty input, and encodes text as UTF-8
 * bytes.
 */
package com.xiaomi.smarthome.library.common.util;

import java.nio.charset.StandardCharsets;

public class XMStringUtils {

    public static String getMd5Digest(String str) {
        return StringUtil.getMd5Digest(str);
    }

    public static byte[] getBytes(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
