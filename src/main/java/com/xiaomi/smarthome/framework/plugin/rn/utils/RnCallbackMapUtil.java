/*
 * Builds the result maps passed back to JavaScript. Error maps carry an int code and a message,
 * and success maps carry an int code and a data field. The single-argument forms fix the code at
 * -1 for errors and 0 for success, and every success variant delegates to getSuccessMap to type
 * the data.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.xiaomi.smarthome.framework.plugin.rn.constants.RnApiErrorInfo;

public class RnCallbackMapUtil {

    public static WritableMap getCommonErrorMap(String message) {
        int code = -1;
        return getCommonErrorMap(code, message);
    }

    public static WritableMap getCommonSuccessMap(Object data) {
        int code = 0;
        return getSuccessMap(code, data);
    }

    /**
     * Picks the bridge type from the runtime class of data. Null becomes an empty string, and any
     * other unlisted type, such as String, Long or Float, is stored as its toString, so a Long 5
     * arrives in JS as the string "5".
     */
    private static WritableMap getSuccessMap(int code, Object data) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", code);
        if (data == null) {
            writableMap.putString("data", "");
        } else if (data instanceof Boolean) {
            writableMap.putBoolean("data", (Boolean) data);
        } else if (data instanceof Double) {
            writableMap.putDouble("data", (Double) data);
        } else if (data instanceof Integer) {
            writableMap.putInt("data", (Integer) data);
        } else if (data instanceof WritableArray) {
            writableMap.putArray("data", (WritableArray) data);
        } else if (data instanceof WritableMap) {
            writableMap.putMap("data", (WritableMap) data);
        } else {
            writableMap.putString("data", data.toString());
        }
        return writableMap;
    }

    public static WritableMap getCommonErrorMap(int code, String message) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", code);
        // A null message is stored as an empty string, so the message key is always present.
        writableMap.putString("message", message == null ? "" : message);
        return writableMap;
    }

    public static WritableMap getCommonSuccessMap(int code, Object data, String message) {
        WritableMap writableMap = getSuccessMap(code, data);
        // Adds the message after the data, so the map carries code, data and message together.
        writableMap.putString("message", message);
        return writableMap;
    }

    public static WritableMap getCommonSuccessMap(int code, Object data) {
        return getSuccessMap(code, data);
    }

    public static WritableMap getCommonErrorMap(RnApiErrorInfo error) {
        return getCommonErrorMap(error.getCode(), error.getMessage());
    }

    /**
     * Keeps the code from the error info but replaces its message with msg.
     */
    public static WritableMap getCommonErrorMap(RnApiErrorInfo error, String msg) {
        return getCommonErrorMap(error.getCode(), msg);
    }
}
