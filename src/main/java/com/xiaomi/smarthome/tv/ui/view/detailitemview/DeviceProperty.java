/*
 * Identifies one device property for spec calls: the device id in diid, the service and property
 * instance ids, and a value left null until set.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview;

public class DeviceProperty {

    public String diid;
    public int siid;
    public int piid;
    public Object value = null;

    @Override
    public String toString() {
        return "DeviceProperty{" +
                "diid='" + diid + '\'' +
                ", siid=" + siid +
                ", piid=" + piid +
                ", value=" + value +
                '}';
    }
}
