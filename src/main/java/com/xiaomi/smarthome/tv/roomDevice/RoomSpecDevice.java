/*
 * One room device identified by did, with its deviceType (1 air conditioner, 2 air purifier, 3
 * temperature-humidity sensor) and the RoomProperty entries to read. The list starts empty and
 * RoomDeviceUtil.getSpecDevices fills it.
 */
package com.xiaomi.smarthome.tv.roomDevice;

import java.util.ArrayList;
import java.util.List;

public class RoomSpecDevice {
    public static final int TYPE_AIR_CONDITIONER = 1;
    public static final int TYPE_AIR_PURIFILER = 2;
    public static final int TYPE_TEMPERATURE_HUMIDITY_SENSOR = 3;
    public String did;
    public int deviceType;
    public List<RoomProperty> roomPropertyList = new ArrayList();

    public String toString() {
        return "RoomSpecDevice{deviceType=" + this.deviceType + ", did='" + this.did + "', roomPropertyList=" + this.roomPropertyList + '}';
    }
}
