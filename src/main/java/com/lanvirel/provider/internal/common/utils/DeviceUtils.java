/*
 * Gathers the distinct spec URNs of a device list into a HashSet and returns an empty set for a
 * null or empty list; e.g. three devices, two of which share a URN, yield two entries.
 */
package com.lanvirel.provider.internal.common.utils;

import com.xiaomi.smarthome.device.Device;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class DeviceUtils {

    public static Collection<String> getUrns(List<Device> devices) {
        HashSet<String> urns = new HashSet<>();
        if (devices == null || devices.size() == 0) {
            return urns;
        }
        for (Device device : devices) {
            urns.add(device.getSpecUrn());
        }
        return urns;
    }
}
