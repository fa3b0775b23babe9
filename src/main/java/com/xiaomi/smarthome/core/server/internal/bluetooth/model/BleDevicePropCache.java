/*
 * Reads the whole preferences file into a concurrent map when the singleton is made, then serves
 * every getter from memory and writes each setter's change back by saving that MAC's full JSON
 * text. Reads of an unknown or empty MAC use a throwaway empty prop, so they yield empty strings,
 * 0 or the given default without creating entries; writes create the entry. The GATT profile never
 * reaches the file and survives reloads by being copied from the old entry. Writers synchronize on
 * the cache; readers do not.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.server.internal.plugin.util.Callback;
import com.xiaomi.smarthome.library.bluetooth.BluetoothContextManager;
import com.xiaomi.smarthome.library.bluetooth.connect.BleGattProfile;
import com.xiaomi.smarthome.library.common.util.ByteUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-MAC property cache of BLE devices, kept in memory and written through to the preferences
 * file "ble_device_prop_cache" (one JSON object per MAC). Secrets arrive here already encrypted.
 */
public class BleDevicePropCache {
    /**
     * Each key is a MAC, and each value is the JSON text of that device's BleDeviceProp.
     */
    private static final String PREFS = "ble_device_prop_cache";
    private static volatile BleDevicePropCache sInstance;
    /**
     * Concurrent so that unsynchronized readers can look up and iterate while a synchronized
     * writer adds entries.
     */
    private final Map<String, BleDeviceProp> mProps = new ConcurrentHashMap<>();

    public interface IPropTraverse {
        /** Returns true to stop the traversal. */
        boolean onTraverse(String mac, BleDeviceProp prop);
    }

    private BleDevicePropCache() {
        // Loads at construction, which calls BluetoothContextManager.getContext(), so that context
        // must already be available at the first getInstance.
        reloadIfNeeded();
    }

    public static BleDevicePropCache getInstance() {
        if (sInstance == null) {
            synchronized (BleDevicePropCache.class) {
                if (sInstance == null) {
                    sInstance = new BleDevicePropCache();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return BluetoothContextManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Re-reads the stored devices, e.g. after another process wrote them. */
    public void reloadIfNeeded() {
        // Only adds or replaces entries: a MAC held in memory but absent from the file keeps its
        // in-memory prop.
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            try {
                BleDeviceProp prop = new BleDeviceProp(new JSONObject(String.valueOf(entry.getValue())));
                BleDeviceProp old = mProps.get(entry.getKey());
                // The profile is not in the file, so it is carried over from the old entry, or is
                // null for a new MAC.
                prop.gattProfile = old != null ? old.gattProfile : null;
                mProps.put(entry.getKey(), prop);
            } catch (JSONException e) {
                // A value that is not valid JSON is removed from the file instead of stopping the
                // reload; any in-memory entry for that MAC is left as it was.
                prefs().edit().remove(entry.getKey()).apply();
            }
        }
    }

    /** The cache loads when first used, so it is ready by the time anyone asks. */
    public void isCacheReady(Callback<Integer, Integer> callback) {
        // Answers synchronously with the number of cached MACs, which may be 0; a null callback is
        // ignored.
        if (callback != null) {
            callback.onSuccess(mProps.size());
        }
    }

    public void traverse(IPropTraverse traverse) {
        // Iteration order is unspecified and weakly consistent, so entries added during a
        // traversal may or may not be seen; returning true from the visitor ends it early.
        for (Map.Entry<String, BleDeviceProp> entry : mProps.entrySet()) {
            if (traverse.onTraverse(entry.getKey(), entry.getValue())) {
                break;
            }
        }
    }

    private BleDeviceProp get(String mac) {
        // Empty or unknown MACs get a fresh prop that is never stored, so reads return defaults
        // and the map is unchanged.
        BleDeviceProp prop = TextUtils.isEmpty(mac) ? null : mProps.get(mac);
        return prop != null ? prop : new BleDeviceProp(new JSONObject());
    }

    private String getString(String mac, String key) {
        return get(mac).getString(key);
    }

    private int getInt(String mac, String key) {
        return get(mac).getInt(key);
    }

    private synchronized void set(String mac, String key, Object value) {
        // A write to an empty MAC is dropped silently.
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        BleDeviceProp prop = obtain(mac);
        prop.put(key, value);
        // Saves the MAC's whole JSON, not just the changed key. apply() writes to disk in the
        // background, while memory changes at once.
        save(mac, prop);
    }

    private BleDeviceProp obtain(String mac) {
        // Not synchronized itself; its synchronized callers keep two writers from creating two
        // props for one MAC.
        BleDeviceProp prop = mProps.get(mac);
        if (prop == null) {
            prop = new BleDeviceProp(new JSONObject());
            mProps.put(mac, prop);
        }
        return prop;
    }

    private void save(String mac, BleDeviceProp prop) {
        prefs().edit().putString(mac, prop.values.toString()).apply();
    }

    public String getPropExtra(String mac, String key) {
        // A missing extra object or key reads as the empty string.
        return get(mac).extra().optString(key, "");
    }

    public boolean getPropExtra(String mac, String key, boolean defaultValue) {
        return get(mac).getExtra(key, defaultValue);
    }

    public void setPropExtra(String mac, String key, String value) {
        setExtra(mac, key, value);
    }

    public void setPropExtra(String mac, String key, boolean value) {
        setExtra(mac, key, value);
    }

    private synchronized void setExtra(String mac, String key, Object value) {
        // For a known MAC this is the live extra object, changed in place before set() saves it.
        // For an unknown MAC it is a fresh object that set() then stores under a new entry; for
        // example, setPropExtra(mac, "k", true) leaves {"extra":{"k":true}}.
        JSONObject extra = get(mac).extra();
        try {
            extra.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        set(mac, BleDeviceProp.KEY_EXTRA, extra);
    }

    public BleGattProfile getPropGattProfile(String mac) {
        // Memory only; null when no profile was set or the MAC is unknown.
        return get(mac).gattProfile;
    }

    public synchronized void setPropGattProfile(String mac, BleGattProfile profile) {
        if (!TextUtils.isEmpty(mac)) {
            // Never written to the file, so it lasts until the process ends; reloadIfNeeded keeps
            // it.
            obtain(mac).gattProfile = profile;
        }
    }

    public byte[] getPropScanRecord(String mac) {
        // Stored under "scan_record" in ByteUtils' text form, so a missing entry is converted from
        // the empty string.
        return ByteUtils.stringToBytes(getString(mac, "scan_record"));
    }

    public void setPropScanRecord(String mac, byte[] scanRecord) {
        set(mac, "scan_record", ByteUtils.byteToString(scanRecord));
    }

    public boolean isShowPincode(String mac) {
        // Read straight from values; a missing key means false.
        return get(mac).values.optBoolean("show_pincode");
    }

    public void setShowPincode(String mac, boolean show) {
        set(mac, "show_pincode", show);
    }

    /**
     * Each pair below reads or writes one JSON key. String getters return "" and int getters
     * return 0 when the key is missing, and every setter goes through set(), so it saves at once
     * and ignores an empty MAC.
     */
    public String getPropName(String mac) { return getString(mac, "name"); }
    public void setPropName(String mac, String v) { set(mac, "name", v); }
    public String getPropDid(String mac) { return getString(mac, "did"); }
    public void setPropDid(String mac, String v) { set(mac, "did", v); }
    public String getPropDesc(String mac) { return getString(mac, "desc"); }
    public void setPropDesc(String mac, String v) { set(mac, "desc", v); }
    public String getPropModel(String mac) { return getString(mac, "model"); }
    public void setPropModel(String mac, String v) { set(mac, "model", v); }
    public String getPropBeaconName(String mac) { return getString(mac, "beacon_name"); }
    public void setPropBeaconName(String mac, String v) { set(mac, "beacon_name", v); }
    public String getPropOwnerId(String mac) { return getString(mac, "owner_id"); }
    public void setPropOwnerId(String mac, String v) { set(mac, "owner_id", v); }
    public String getPropOwnerName(String mac) { return getString(mac, "owner_name"); }
    public void setPropOwnerName(String mac, String v) { set(mac, "owner_name", v); }
    public String getPropSMac(String mac) { return getString(mac, "smac"); }
    public void setPropSMac(String mac, String v) { set(mac, "smac", v); }
    public int getPropBoundStatus(String mac) { return getInt(mac, "bound_status"); }
    public void setPropBoundStatus(String mac, int v) { set(mac, "bound_status", v); }
    public int getPropPermitLevel(String mac) { return getInt(mac, "permit_level"); }
    public void setPropPermitLevel(String mac, int v) { set(mac, "permit_level", v); }
    public int getPropProductId(String mac) { return getInt(mac, "product_id"); }
    public void setPropProductId(String mac, int v) { set(mac, "product_id", v); }
    public int getPropRssi(String mac) { return getInt(mac, "rssi"); }
    public void setPropRssi(String mac, int v) { set(mac, "rssi", v); }
    public int getPropType(String mac) { return getInt(mac, "type"); }
    public void setPropType(String mac, int v) { set(mac, "type", v); }
    public int getLtmkEncryptType(String mac) { return getInt(mac, "ltmk_encrypt_type"); }
    public void setLtmkEncryptType(String mac, int v) { set(mac, "ltmk_encrypt_type", v); }
    public String getJsonFirmwareUpdateInfo(String mac) { return getString(mac, "firmware_update_info"); }
    public void setJsonFirmwareUpdateInfo(String mac, String v) { set(mac, "firmware_update_info", v); }
    /**
     * The Encrypted* values are stored and returned exactly as given; this class neither encrypts
     * nor decrypts them.
     */
    public String getEncryptedToken(String mac) { return getString(mac, "token"); }
    public void setEncryptedToken(String mac, String v) { set(mac, "token", v); }
    public String getEncryptedSessionKey(String mac) { return getString(mac, "session_key"); }
    public void setEncryptedSessionKey(String mac, String v) { set(mac, "session_key", v); }
    public String getEncryptedLtmk(String mac) { return getString(mac, "ltmk"); }
    public void setEncryptedLtmk(String mac, String v) { set(mac, "ltmk", v); }
    public String getEncryptedKeyId(String mac) { return getString(mac, "key_id"); }
    public void setEncryptedKeyId(String mac, String v) { set(mac, "key_id", v); }
    public String getEncryptedMeshBindInfo(String mac) { return getString(mac, "mesh_bind_info"); }
    public void setEncryptedMeshBindInfo(String mac, String v) { set(mac, "mesh_bind_info", v); }
    public String getPincode(String mac) { return getString(mac, "pincode"); }
    public void setPincode(String mac, String v) { set(mac, "pincode", v); }
    public String getLockShareUserKey(String mac) { return getString(mac, "lock_share_user_key"); }
    public void setLockShareUserKey(String mac, String v) { set(mac, "lock_share_user_key", v); }
    public String getLockShareKeyId(String mac) { return getString(mac, "lock_share_key_id"); }
    public void setLockShareKeyId(String mac, String v) { set(mac, "lock_share_key_id", v); }
    /**
     * The create time is kept as text rather than as a number, so it reads "" when absent.
     */
    public String getLockShareCreateTime(String mac) { return getString(mac, "lock_share_create_time"); }
    public void setLockShareCreateTime(String mac, String v) { set(mac, "lock_share_create_time", v); }
}
