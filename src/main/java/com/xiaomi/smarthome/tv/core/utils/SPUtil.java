/*
 * Wraps one SharedPreferences file per instance. Each get() builds a new wrapper, but the platform
 * returns the same SharedPreferences object for a given name, so wrappers of one name share data.
 * Writes use apply(), which updates memory at once and writes the file in the background. A read
 * right after a put therefore sees the new value even before it is on disk.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.smarthome.tv.core.CoreApi;

/**
 * Key-value settings kept in a SharedPreferences file of the app: get() the core's own file,
 * get(name) a named one.
 */
public class SPUtil {
    private static final String DEFAULT_NAME = "tv_core_settings";
    private final SharedPreferences mPreferences;

    private SPUtil(String name) {
        // CoreApi's app context must be available before the first get(); MODE_PRIVATE keeps the
        // file readable by this app only.
        mPreferences = CoreApi.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtil get() {
        return get(DEFAULT_NAME);
    }

    public static SPUtil get(String name) {
        return new SPUtil(name);
    }

    /**
     * null when the key is not set.
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * The default is returned only when the key is missing; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
