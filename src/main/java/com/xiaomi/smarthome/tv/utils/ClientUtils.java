/*
 * Builds request signatures by hashing a fixed app id joined with a timestamp, using StringUtil's
 * MD5 helper.
 */
package com.xiaomi.smarthome.tv.utils;

import com.xiaomi.smarthome.library.common.util.StringUtil;

/**
 * Signing of the requests to the suggested-devices server.
 */
public class ClientUtils {
    private static final String PROJECT_APP_ID = "YOUR_PROJECT_APP_ID";

    /**
     * MD5 (hex) of the project's app id followed by the request's timestamp in ms, which the
     * request carries beside it.
     */
    public static String generateSignature(long timeStamp) {
        // The long is appended as decimal digits. For example, timestamp 1000 hashes the id
        // followed by "1000", so the same timestamp has to travel with the signature.
        return getHexStringMD5(PROJECT_APP_ID + timeStamp);
    }

    public static String getHexStringMD5(String text) {
        return StringUtil.getMd5Digest(text);
    }
}
