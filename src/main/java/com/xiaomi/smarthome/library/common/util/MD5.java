/*
 * Short MD5 text built on StringUtil.getMd5Digest.
 */
package com.xiaomi.smarthome.library.common.util;

public class MD5 {

    /**
     * The middle 16 of the 32 hex digits of the MD5 ("16-bit MD5"); "" for null or empty input.
     */
    public static String MD5_16(String str) {
        String md5 = StringUtil.getMd5Digest(str);
        // The empty check keeps substring(8, 24) from throwing on the "" returned for null or
        // empty input.
        return md5.isEmpty() ? md5 : md5.substring(8, 24);
    }
}
