/*
 * Reports every device, null included, as not a suggested device.
 */
package com.xiaomi.smarthome.tv.core.device;

import com.xiaomi.smarthome.device.Device;

public class DeviceSuggestUtil {
    public static boolean isSuggestDevice(Device device){
        return false;
    }
}
