/*
 * Process-wide singleton that keeps one BleDeviceState per device key, creating and storing it on
 * first lookup.
 */
package com.xiaomi.smarthome.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BleCacheManager {
    private static final String TAG = "BleCacheManager";
    private Map<String, BleDeviceState> map = new HashMap<>();

    /**
     * The nested holder defers building the instance until getInstance first runs, and class
     * initialization makes that happen once.
     */
    static final class Holder {
        static final BleCacheManager INSTANCE = new BleCacheManager();
    }

    private BleCacheManager() {
    }

    public static BleCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    public BleDeviceState getBleDeviceState(String str) {
        // An empty or null key gets a fresh state that is not stored.
        if (TextUtils.isEmpty(str)) {
            return new BleDeviceState();
        }
        // Upper-casing the key makes lookups case-insensitive, so "aa:bb" and "AA:BB" share one
        // state.
        String upperCase = str.toUpperCase();
        BleDeviceState bleDeviceState = this.map.get(upperCase);
        if (bleDeviceState == null) {
            BleDeviceState bleDeviceState2 = new BleDeviceState(upperCase);
            this.map.put(upperCase, bleDeviceState2);
            return bleDeviceState2;
        }
        return bleDeviceState;
    }
}
