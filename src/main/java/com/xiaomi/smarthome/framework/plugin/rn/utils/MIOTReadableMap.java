/*
 * Wraps a React Native ReadableMap so callers can read keys with a fallback instead of handling
 * absent keys, mismatched types or thrown exceptions. getArray substitutes an empty array,
 * getString turns any value type into text, and the boolean, double and int readers return the
 * supplied default when the underlying read throws.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.xiaomi.smarthome.framework.plugin.rn.nativemodule.MIOTUtils;

public class MIOTReadableMap {
    /**
     * The wrapped map. getString checks it for null, and getBoolean, getDouble and getInt fall
     * back to their default through their catch blocks.
     */
    private ReadableMap mReadableMap;
    public MIOTReadableMap(ReadableMap readableMap) {
        mReadableMap = readableMap;
    }

    /**
     * Returns a new empty array both when the key is absent and when it maps to null, so callers
     * can iterate the result without a null check.
     */
    public ReadableArray getArray(String key) {
        if (mReadableMap.hasKey(key)) {
            ReadableArray tempArray = mReadableMap.getArray(key);
            if (tempArray == null) {
                return Arguments.createArray();
            } else {
                return tempArray;
            }
        } else {
            return Arguments.createArray();
        }
    }

    /**
     * Converts whatever type the key holds to text. Null keeps the default, booleans become "true"
     * or "false", numbers go through double so 3 becomes "3.0", maps become JSON via MIOTUtils,
     * and arrays use their toString. An absent key returns defaultValue, and so does any
     * exception.
     */
    public String getString(String key, String defaultValue) {
        String val = defaultValue;
        if (mReadableMap != null) {
            if (mReadableMap.hasKey(key)) {
                ReadableType type = mReadableMap.getType(key);
                try {
                    switch (type) {
                        case Null:
                            break;
                        case Boolean:
                            val = mReadableMap.getBoolean(key) + "";
                            break;
                        case Number:
                            // If reading the number as a double throws, it is read again as an
                            // int.
                            try {
                                val = mReadableMap.getDouble(key) + "";
                            } catch (Exception e) {
                                RnPluginLog.e(e.toString());
                                val = mReadableMap.getInt(key) + "";
                            }
                            break;
                        case String:
                            val = mReadableMap.getString(key);
                            break;
                        case Map:
                            ReadableMap readableMap = mReadableMap.getMap(key);
                            val = MIOTUtils.readableMapToJsonStr(readableMap);
                            break;
                        case Array:
                            ReadableArray readableArray = mReadableMap.getArray(key);
                            val = readableArray.toString();
                            break;
                    }
                } catch (Exception e) {
                    RnPluginLog.e(e.toString());
                    return defaultValue;
                }
            }
        }
        return val;
    }

    /**
     * Any failure, including an absent key or a value of another type, is swallowed and
     * defaultValue is returned; getDouble and getInt below follow the same pattern.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean val = defaultValue;
        try {
            val = mReadableMap.getBoolean(key);
        } catch (Exception e) {}
        return val;
    }

    public double getDouble(String key, double defaultValue) {
        double val = defaultValue;
        try {
            val = mReadableMap.getDouble(key);
        } catch (Exception e) {}
        return val;
    }

    public int getInt(String key, int defaultValue) {
        int val = defaultValue;
        try {
            val = mReadableMap.getInt(key);
        } catch (Exception e) {}
        return val;
    }

}
