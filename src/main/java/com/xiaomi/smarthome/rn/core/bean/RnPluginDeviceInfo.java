/*
 * Holds a plugin device's icon, model, name, flags and privacy version. The synchronized getters
 * turn a null or empty string into "" for icon, model and name, so those three getters never
 * return null.
 */
package com.xiaomi.smarthome.rn.core.bean;

import android.text.TextUtils;

public class RnPluginDeviceInfo {
    public String mIconReal;
    public String mModel;
    public String mName;
    public int mIsBluetoothSecurityChip;
    public int mProductId;
    public int mSupportVoiceCtrl;
    public String mPrivacyVer;

    public synchronized String getIconReal() {
        if (TextUtils.isEmpty(mIconReal))
            return "";
        return mIconReal;
    }

    public synchronized String getModel() {
        if (TextUtils.isEmpty(mModel))
            return "";
        return mModel;
    }

    public synchronized String getName() {
        if (TextUtils.isEmpty(mName))
            return "";
        return mName;
    }

    /**
     * Returns the raw int flag as stored, with no conversion to a boolean.
     */
    public synchronized int getBluetoothSecurityChip() {
        return mIsBluetoothSecurityChip;
    }
}
