/*
 * Per-device configuration for the detail page: which spec property keys to watch, how each key
 * resolved to device, service and property ids, and the item beans that describe each row group.
 * DeviceConfigUtil fills the item fields and properties first, then parseSpecDevice sets did and
 * fills devicePropertyMap.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview;

import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean1;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean2;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean5;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean6;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.ValueListBaseItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备详情页面的具体配置信息
 */
public class DeviceConfig {

    public String did;
    /**
     * Keys of the form p.<service>.<property>; parseSpecDevice splits them on dots to match spec
     * types.
     */
    public List<String> properties = new ArrayList<>();
    /**
     * Keyed by the same strings as properties; a HashMap, so iteration order is not the list
     * order.
     */
    public Map<String, DeviceProperty> devicePropertyMap = new HashMap<>();

    public List<DetailViewItemBean1> detailViewItem1List;
    public ValueListBaseItemBean detailViewItemBean3;
    public DetailViewItemBean2 detailViewITemBean2;
    public DetailViewItemBean2 detailViewItemBean22;
    public List<DetailViewItemBean5> detailViewItemBean5List;
    public List<DetailViewItemBean5> detailViewItemBean5List2;
    public DetailViewItemBean6 detailViewItemBean6;

    @Override
    public String toString() {
        return "DeviceConfig{" +
                "did='" + did + '\'' +
                ", properties=" + properties +
                ", devicePropertyMap=" + devicePropertyMap +
                ", detailViewItem1List=" + detailViewItem1List +
                ", valueListBaseItemBean=" + detailViewItemBean3 +
                ", detailViewITemBean2=" + detailViewITemBean2 +
                '}';
    }
}
