/*
 * Static helpers over Android SharedPreferences that cache one instance per file name. They read
 * or write single int or string values, with a default returned when the file name or key is
 * empty. Writes commit synchronously. A per-user, per-device camera type is stored through the
 * same helpers.
 */
package com.xiaomi.smarthome.camera.panel.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.av.ApiHolder;
import app.av.CameraSdkConfig;

import java.util.HashMap;

public class PanelSharePrefsManager {
    /**
     * Created on first use; entries are never removed.
     */
    private static HashMap<String, SharedPreferences> mPreferenceMap;

    public static final String KEY_CAMERA_TYPE_CONFIG = "key_camera_type_config";

    public static int getSettingInt(String fileName, String key, int def) {
        int value;
        SharedPreferences sp = getSharedPrefs(fileName);
        if (sp == null || TextUtils.isEmpty(key)) {
            return def;
        }
        value = sp.getInt(key, def);
        return value;
    }

    public static String getSettingString(String fileName, String key, String def) {
        String value = def;
        SharedPreferences sp = getSharedPrefs(fileName);
        if (sp == null || TextUtils.isEmpty(key)) {
            return value;
        }

        value = sp.getString(key, def);
        return value;
    }

    public static SharedPreferences getSharedPrefs(String fileName) {
        SharedPreferences result = null;
        // An empty file name yields null, so getters return the default and setters do nothing.
        if (!TextUtils.isEmpty(fileName)) {
            if (mPreferenceMap == null) {
                mPreferenceMap = new HashMap<String, SharedPreferences>();
            }
            if (!mPreferenceMap.containsKey(fileName)) {
                result = CameraSdkConfig.getAppContext()
                        .getSharedPreferences(fileName, Context.MODE_PRIVATE);
                mPreferenceMap.put(fileName, result);
            } else {
                result = mPreferenceMap.get(fileName);
            }
        }
        return result;
    }

    public static void setSettingInt(String fileName, String key, int val) {
        SharedPreferences sp = getSharedPrefs(fileName);
        if (sp != null) {
            // commit() writes synchronously on the calling thread before returning.
            sp.edit().putInt(key, val).commit();
        }
    }

    public static void setSettingString(String fileName, String key, String val) {
        SharedPreferences sp = getSharedPrefs(fileName);
        if (sp != null) {
            sp.edit().putString(key, val).commit();
        }
    }

    public static int getCurrentCameraType(String did) {
        // The key joins the user id and device id with '_', so each account keeps its own value
        // for the same device. It is 0 when unset.
        return PanelSharePrefsManager.getSettingInt(KEY_CAMERA_TYPE_CONFIG,
                ApiHolder.getApi().getUID() + "_" + did, 0);
    }

    public static void setCurrentCameraType(String did, int cType) {
        PanelSharePrefsManager.setSettingInt(KEY_CAMERA_TYPE_CONFIG,
                ApiHolder.getApi().getUID() + "_" + did, cType);
    }
}
