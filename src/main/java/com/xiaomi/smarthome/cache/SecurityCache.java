/*
 * Singleton string store over one private SharedPreferences file, with a getter and setter pair
 * for each kind of secret. Each entry's key is the MAC, a dot and the kind's suffix, so the token
 * of AA:BB:CC:DD:EE:FF is stored under "AA:BB:CC:DD:EE:FF.token". The preferences are fetched
 * again on every call through BluetoothContextManager's context.
 */
package com.xiaomi.smarthome.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.smarthome.library.bluetooth.BluetoothContextManager;

/**
 * Store of BLE device secrets by MAC, in the app-private preferences file "ble_security_cache".
 * Setters report whether the value was written.
 */
public class SecurityCache {
    private static final SecurityCache INSTANCE = new SecurityCache();

    public static SecurityCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BluetoothContextManager.getContext().getSharedPreferences("ble_security_cache", Context.MODE_PRIVATE);
    }

    /**
     * The MAC is used exactly as given, so the same device written in a different case or format
     * gets separate entries.
     */
    private String get(String mac, String key) {
        // A missing entry reads as an empty string, the same as a stored empty value.
        return prefs().getString(mac + "." + key, "");
    }

    private boolean set(String mac, String key, String value) {
        // commit writes before it returns, blocking the calling thread, and returns false when the
        // write fails.
        return prefs().edit().putString(mac + "." + key, value).commit();
    }

    /**
     * Each kind's key suffix is fixed here, and changing a suffix leaves the values already stored
     * under the old suffix unread.
     */
    public String getToken(String mac) { return get(mac, "token"); }
    public boolean setToken(String mac, String v) { return set(mac, "token", v); }
    public String getSessionKey(String mac) { return get(mac, "session_key"); }
    public boolean setSessionKey(String mac, String v) { return set(mac, "session_key", v); }
    public String getLtmk(String mac) { return get(mac, "ltmk"); }
    public boolean setLtmk(String mac, String v) { return set(mac, "ltmk", v); }
    public String getShareKeyId(String mac) { return get(mac, "share_key_id"); }
    public boolean setShareKeyId(String mac, String v) { return set(mac, "share_key_id", v); }
    public String getMeshBindInfo(String mac) { return get(mac, "mesh_bind_info"); }
    public boolean setMeshBindInfo(String mac, String v) { return set(mac, "mesh_bind_info", v); }
    public String getPinCode(String mac) { return get(mac, "pincode"); }
    public boolean setPinCode(String mac, String v) { return set(mac, "pincode", v); }
    public String getLockShareUserKey(String mac) { return get(mac, "lock_share_user_key"); }
    public boolean setLockShareUserKey(String mac, String v) { return set(mac, "lock_share_user_key", v); }
    public String getLockShareKeyId(String mac) { return get(mac, "lock_share_key_id"); }
    public boolean setLockShareKeyId(String mac, String v) { return set(mac, "lock_share_key_id", v); }
    public String getLockShareCreateTime(String mac) { return get(mac, "lock_share_create_time"); }
    public boolean setLockShareCreateTime(String mac, String v) { return set(mac, "lock_share_create_time", v); }
}
