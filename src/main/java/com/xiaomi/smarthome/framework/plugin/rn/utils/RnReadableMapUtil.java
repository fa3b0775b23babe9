/*
 * Reads string values from React Native maps without throwing on a missing key or a value of the
 * wrong type.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

public class RnReadableMapUtil {

    /**
     * The string under key, or "" when the map is null or the key is absent or not a string.
     */
    public static String optString(ReadableMap map, String key) {
        // Checking the type first keeps getString from failing on, for example, a number stored
        // under key. A null value also gives "".
        if (map == null || !map.hasKey(key) || map.getType(key) != ReadableType.String) {
            return "";
        }
        return map.getString(key);
    }
}
