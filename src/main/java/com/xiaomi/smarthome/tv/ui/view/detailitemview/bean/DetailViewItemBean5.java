/*
 * Switch-style row bean (TYPE_ITEM_5) with a description, three icon names and an on/off flag.
 * updateStatus reads this bean's own property from the map to set isOpen, then reruns the base
 * enable check against the same map.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceProperty;

import java.util.List;
import java.util.Map;

public class DetailViewItemBean5 extends BaseItemBean {
    public boolean isOpen = false;
    public String icon_enable;
    public String icon_disable;
    public String icon_focus;
    public String description;

    public DetailViewItemBean5(String propName, List<Pair<String, Object>> disableStatus,
                                 String description, String icon_enable, String icon_disable, String icon_focus) {
        super(propName, disableStatus);
        this.description = description;
        this.icon_enable = icon_enable;
        this.icon_disable = icon_disable;
        this.icon_focus = icon_focus;
        this.TYPE = TYPE_ITEM_5;
    }

    public void updateStatus(Map<String, DeviceProperty> propertyMap) {
        DeviceProperty mDeviceProperty = propertyMap.get(propName);
        if (mDeviceProperty != null) {
            // A Boolean is used as is. An Integer counts as on when nonzero, so 2 gives true and 0
            // gives false. Any other type gives false. A missing property leaves isOpen unchanged.
            if (mDeviceProperty.value instanceof Boolean) {
                isOpen = (boolean) mDeviceProperty.value;
            } else if (mDeviceProperty.value instanceof Integer) {
                isOpen = (int) mDeviceProperty.value != 0;
            } else {
                isOpen = false;
            }
        }
        updateEnableStatus(propertyMap);
    }

}
