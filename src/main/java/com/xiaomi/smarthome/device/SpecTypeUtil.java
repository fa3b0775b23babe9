/*
 * Returns the fourth colon-separated field of a device's specUrn, or "" when the device is null,
 * has no URN, or has too few fields.
 */
package com.xiaomi.smarthome.device;

import android.text.TextUtils;

public class SpecTypeUtil {
    public static String getSpecType(Device device) {
        String specType = "";
        if (device == null) {
            return "";
        }
        if (!TextUtils.isEmpty(device.specUrn)) {
            String[] strings = device.specUrn.split(":");
            // For example "a:b:c:d:e" yields "d", while "a:b:c" yields ""; split also drops
            // trailing empty fields, so "a:b:c:" yields "" too.
            if (strings != null && strings.length > 3) {
                specType = strings[3];
            }
        }
        return specType;
    }
}
