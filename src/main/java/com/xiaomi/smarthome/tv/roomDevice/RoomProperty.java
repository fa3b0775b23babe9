/*
 * One readable spec property of a room device: its service and property ids, a propertyType of 1
 * temperature, 2 humidity or 3 PM2.5, and a value that stays null until set.
 */
package com.xiaomi.smarthome.tv.roomDevice;

public class RoomProperty {
    public static final int TYPE_PROPERTY_TYPE_HUMIDITY = 2;
    public static final int TYPE_PROPERTY_TYPE_PM25 = 3;
    public static final int TYPE_PROPERTY_TYPE_TEMPERATURE = 1;
    public int piid;
    public int propertyType;
    public int siid;
    public Object value = null;

    public String toString() {
        return "RoomProperty{siid=" + this.siid + ", piid=" + this.piid + ", propertyType=" + this.propertyType + ", value=" + this.value + '}';
    }
}
