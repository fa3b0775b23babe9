/*
 * Keeps device pin codes in memory only, keyed by did, behind a lazily created singleton. Codes
 * are lost when the process ends, and storing a second code for the same did replaces the first.
 */
package com.xiaomi.smarthome.camera.pincode;

import java.util.HashMap;

/**
 * 将pincode临时存入内存
 */
public class PinCodeManager {
    private HashMap<String, String> mDevicePincodeMap = new HashMap<String, String>();

    private PinCodeManager() {

    }

    public void clear() {
        if (mDevicePincodeMap != null) {
            mDevicePincodeMap.clear();
        }
    }

    public String getPincodeByDid(String did) {
        if (mDevicePincodeMap != null) {
            return mDevicePincodeMap.get(did);
        }
        return null;
    }

    public void removePincodeByDid(String did) {
        if (mDevicePincodeMap != null) {
            mDevicePincodeMap.remove(did);
        }
    }

    public void storePincode(String did, String pincode) {
        if (mDevicePincodeMap != null) {
            mDevicePincodeMap.put(did, pincode);
        }
    }

    public static PinCodeManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder defers creating the instance until getInstance is first called, and JVM class
     * initialization makes that creation happen exactly once.
     */
    static final class Holder {
        static PinCodeManager INSTANCE = new PinCodeManager();
    }
}
