/*
 * Converts JSON text into a React Native map and reads a JSON object from a file. Both methods log
 * parse failures through RnPluginLog and fall back to an empty map or to null instead of throwing.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.xiaomi.smarthome.framework.plugin.FileUtils;
import com.xiaomi.smarthome.framework.plugin.rn.nativemodule.MIOTUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class JSONUtil {

    /**
     * The JSON object in json as a map; empty when json is empty or not an object.
     */
    public static WritableMap toWritableMap(String json) {
        WritableMap map = Arguments.createMap();
        if (!TextUtils.isEmpty(json)) {
            try {
                // When the JSONObject constructor rejects the text, for example an array such as
                // "[1,2]", the map created above is returned empty.
                MIOTUtils.getMap(new JSONObject(json), map);
            } catch (JSONException e) {
                RnPluginLog.e(e.toString());
            }
        }
        return map;
    }

    /**
     * The JSON object the file holds, or null when it can't be read or parsed.
     */
    public static JSONObject fromFile(File file) {
        byte[] data = FileUtils.readFile(file);
        if (data == null) {
            return null;
        }
        try {
            // The bytes are always decoded as UTF-8, whatever the platform's default charset is.
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            RnPluginLog.e(e.toString());
            return null;
        }
    }
}
