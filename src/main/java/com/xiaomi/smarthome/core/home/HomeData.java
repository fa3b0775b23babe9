/*
 * Holds one home's ordered common devices and its room-id-to-devices lists, with roomMap keeping
 * insertion order.
 */
package com.xiaomi.smarthome.core.home;

import com.xiaomi.smarthome.device.Device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeData {
    public List<Device> allDevices = new ArrayList<>();
    public Map<String, List<Device>> roomMap = new LinkedHashMap<>();
}
