/*
 * Holds the state every detail row bean shares: the property a row shows, a type code, and an
 * enable flag derived from property/value pairs. Subclass constructors set TYPE. Callers pass the
 * device property map to updateEnableStatus, which clears isEnable once any pair matches the
 * current value.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceProperty;

import java.util.List;
import java.util.Map;

public class BaseItemBean {
    public final static int TYPE_ITEM_1 = 1;
    public final static int TYPE_ITEM_2 = 2;
    public final static int TYPE_ITEM_3 = 3;
    public final static int TYPE_ITEM_4 = 4;
    public final static int TYPE_ITEM_5 = 5;
    public final static int TYPE_ITEM_6 = 6;
    public final static int TYPE_ITEM_7 = 7;

    /**
     * Stays 0 unless a subclass constructor assigns one of the TYPE_ITEM_ constants.
     */
    public int TYPE;

    public String propName;
    public List<Pair<String, Object>> disableStatus;//判断失能的状态，满足其中之一即为失能
    public boolean isEnable = true;

    public BaseItemBean(String propName, List<Pair<String, Object>> disableStatus) {
        this.propName = propName;
        this.disableStatus = disableStatus;
    }

    /**
     * 刷新是否是enable状态，只会置为失能
     *
     * @param propertyMap 设备的状态表
     */
    public void updateEnableStatus(Map<String, DeviceProperty> propertyMap) {
        if (disableStatus == null || disableStatus.size() <= 0) return;
        for (int i = 0; i < disableStatus.size(); i++) {
            Pair<String, Object> pair = disableStatus.get(i);
            // Compares values with equals; a propName missing from
            // propertyMap throws NullPointerException here.
            Object value = propertyMap.get(pair.first).value;
            // Identity is checked first so that a null expected value matches a null property
            // value. Otherwise equals decides, so an expected Integer 1 does not match a Long 1.
            if (value == pair.second || (value != null && value.equals(pair.second))) {
                isEnable = false;
                return;
            }
        }
    }

}
