/*
 * Static filter functions referenced by DeviceFilter's constants: each returns the given device to
 * keep it, or null to drop it, and null input always yields null.
 */
package com.xiaomi.smarthome.device;

import android.text.TextUtils;

import org.json.JSONArray;

public final class DeviceFilters {
    static {
        DeviceFilter filterMain = DeviceFilter.FILTER_SPLITMAIN;
    }

    public static Device filterSplitMain(Device device) {
        if (device == null) {
            return null;
        }
        JSONArray subDids = com.xiaomi.smarthome.newui.utils.DeviceUtils.getSubDids(device);
        // Any device listing one or more sub-device ids is left out of the main view.
        if (subDids != null && subDids.length() != 0) {
            return null;
        }
        // Bit value 16 in comFlag drops the device from both split filters.
        if ((device.comFlag & 16) == 16) {
            return null;
        }
        return device;
    }

    public static Device filterSplitSub(Device device) {
        if (device == null) {
            return null;
        }
        if ((device.comFlag & 16) == 16) {
            return null;
        }
        // Kept only when it has no parent id; TextUtils.isEmpty treats null and "" alike as none.
        if (TextUtils.isEmpty(com.xiaomi.smarthome.newui.utils.DeviceUtils.getParentId(device))) {
            return device;
        }
        return null;
    }

    public static Device filterNone(Device device) {
        return device;
    }
}
