/*
 * Derives a short type label from a device: "camera" for a camera group, otherwise the second
 * dot-separated part of its model field.
 */
package com.xiaomi.smarthome.tv.core.device;

import android.text.TextUtils;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.core.device.camera_generic_group.CameraGenericGroup;

public class DeviceTypeUtil {

    public static String getDeviceType(Device device) {
        if (device == null) {
            return "";
        }
        String model = device.model;
        if (TextUtils.isEmpty(model)) {
            return "";
        }
        if (device instanceof CameraGenericGroup) {
            return "camera";
        }
        // For the model "vendor.kind.v1" this returns "kind"; with fewer than three parts, as in
        // "vendor.kind", it returns "".
        String[] sArray = model.split("\\.");
        if (sArray.length >= 3) {
            return sArray[1];
        }
        return "";
    }

}
