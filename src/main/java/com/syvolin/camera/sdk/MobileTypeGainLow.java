/*
 * Builds and serves per-phone audio tuning parameters from a lazily created singleton. The
 * constructor turns every entry of the inherited name-to-delay map into a MobileTypeStruct with
 * shared fixed gain settings, kept in mMobileList. getMyMobileTypeStruct resolves a device id
 * against that table by exact key, then by key prefix, then by the "defaults" entry, and caches
 * the result in the inherited myMobileTypeStruct field.
 */
package com.syvolin.camera.sdk;

import com.syvolin.log.AntsLog;

import java.util.HashMap;
import java.util.Map;

public class MobileTypeGainLow extends MobileType {
    public static final String TAG = "MobileTypeGainLow";
    private static MobileTypeGainLow sInstance;
    private HashMap<String, MobileTypeStruct> mMobileList = null;

    /**
     * Each key keeps its own delay, and all other fields come from the fixed values in add(name,
     * delay).
     */
    private MobileTypeGainLow() {
        this.mMobileList = new HashMap();
        for (Map.Entry<String, Integer> entry : mMobileListDelay.entrySet()) {
            String key = entry.getKey();
            int val = entry.getValue().intValue();
            add(key, val);
            AntsLog.d(TAG, "key=" + key + " val=" + val);
        }
    }

    private void add(String name, int delay) {
        add(name, delay, 5, 10, 0, 4);
    }

    public static MobileTypeGainLow getInstance() {
        if (sInstance == null) {
            synchronized (MobileTypeGainLow.class) {
                sInstance = new MobileTypeGainLow();
            }
        }
        return sInstance;
    }

    // Exact match first, then the first key that is a prefix of the value, else the defaults.
    private MobileTypeStruct getMobileAudioParam(String value) {
        MobileTypeStruct params = this.mMobileList.get(value);
        if (params != null) {
            return params;
        }
        // Keys are tried in HashMap iteration order, so when several keys prefix the value, which
        // one wins is not defined; value must be non-null here.
        for (String key : this.mMobileList.keySet()) {
            if (value.startsWith(key)) {
                return this.mMobileList.get(key);
            }
        }
        // Returns null when the inherited map supplied no "defaults" entry.
        return this.mMobileList.get("defaults");
    }

    private void putStructByType(String name, int delay, int type) {
        MobileTypeStruct struct;
        switch (type) {
            case 0:
                struct = new MobileTypeStruct(delay, 9, 10, 15, 5);
                break;
            case 1:
                struct = new MobileTypeStruct(delay, 9, 3, 12, 3);
                break;
            case 2:
                struct = new MobileTypeStruct(delay, 9, 3, 9, 1);
                break;
            default:
                AntsLog.d(TAG, "error! unknow mobile vol type:" + type);
                struct = new MobileTypeStruct(delay, 9, 3, 12, 3);
                break;
        }
        this.mMobileList.put(name, struct);
    }

    public MobileTypeStruct getMyMobileTypeStruct(String mddeviceId) {
        // Only the first call's device id matters: once a struct is cached, later ids are ignored.
        if (myMobileTypeStruct == null) {
            synchronized (this) {
                myMobileTypeStruct = getMobileAudioParam(mddeviceId);
            }
        }
        return myMobileTypeStruct;
    }

    private void add(String name, int delay, int agc_delay, int agc_final, int gainLevel, int ppxFlag) {
        this.mMobileList.put(name, new MobileTypeStruct(delay, agc_delay, agc_final, gainLevel, ppxFlag));
    }

    private void addBydb(String name, int delay, int volLevel) {
        int type = 0;
        // Example: volLevel 78 gives type 1, so the struct gets (delay, 9, 3, 12, 3); 80 or more
        // gives type 2.
        if (volLevel >= 80) {
            type = 2;
        } else if (volLevel >= 75) {
            type = 1;
        } else {
            type = 0;
        }
        putStructByType(name, delay, type);
    }

    /**
     * Exact key match only, without the prefix or defaults fallback used by the lookup.
     */
    public boolean isHasMobileType(String value) {
        return this.mMobileList.containsKey(value);
    }
}
