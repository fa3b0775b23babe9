/*
 * Every call looks the file up by name in private mode; the Context overloads only add that lookup
 * before calling the SharedPreferences ones. Getters return defValue when the key is absent. The
 * int, long and boolean setters commit like the String ones and have no Async variant.
 */
package com.xiaomi.smarthome.library.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single settings in a named preferences file. The set methods commit at once;
 * the Async ones apply in the background.
 */
public class SharePrefsManager {

    public static SharedPreferences getSharedPrefs(Context context, String name) {
        // MODE_PRIVATE limits the file to this app's user id. Within one process the platform
        // returns the same SharedPreferences object for a given name, so repeated lookups share
        // edits.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getSettingString(Context context, String file, String key, String defValue) {
        return getSettingString(getSharedPrefs(context, file), key, defValue);
    }

    public static String getSettingString(SharedPreferences sp, String key, String defValue) {
        // A key stored with another type, such as an int, makes this getter throw
        // ClassCastException instead of returning defValue.
        return sp.getString(key, defValue);
    }

    public static void setSettingString(Context context, String file, String key, String value) {
        setSettingString(getSharedPrefs(context, file), key, value);
    }

    public static void setSettingString(SharedPreferences sp, String key, String value) {
        // commit writes to disk on the calling thread and blocks until the write ends.
        sp.edit().putString(key, value).commit();
    }

    public static void setSettingStringAsync(Context context, String file, String key, String value) {
        setSettingStringAsync(getSharedPrefs(context, file), key, value);
    }

    public static void setSettingStringAsync(SharedPreferences sp, String key, String value) {
        // apply changes the in-memory values at once, so a following get sees the new value, and
        // writes the file later without blocking.
        sp.edit().putString(key, value).apply();
    }

    public static int getSettingInt(Context context, String file, String key, int defValue) {
        return getSharedPrefs(context, file).getInt(key, defValue);
    }

    public static void setSettingInt(Context context, String file, String key, int value) {
        getSharedPrefs(context, file).edit().putInt(key, value).commit();
    }

    public static long getSettingLong(Context context, String file, String key, long defValue) {
        return getSharedPrefs(context, file).getLong(key, defValue);
    }

    public static void setSettingLong(Context context, String file, String key, long value) {
        getSharedPrefs(context, file).edit().putLong(key, value).commit();
    }

    public static boolean getSettingBoolean(Context context, String file, String key, boolean defValue) {
        return getSharedPrefs(context, file).getBoolean(key, defValue);
    }

    public static void setSettingBoolean(Context context, String file, String key, boolean value) {
        setSettingBoolean(getSharedPrefs(context, file), key, value);
    }

    public static void setSettingBoolean(SharedPreferences sp, String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static void removePreference(SharedPreferences sp, String key) {
        // Once the key is removed, later getters return their defValue for it.
        sp.edit().remove(key).commit();
    }
}
