/*
 * Row bean tagged TYPE_ITEM_2 that pairs a display name with a value-list bean. The selectable
 * values and the dialog title live in that nested object, not in this one.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import java.util.List;

public class DetailViewItemBean2 extends BaseItemBean {

    public String itemName;
    public ValueListBaseItemBean valueListBaseItemBean;

    public DetailViewItemBean2(String propName, List<Pair<String, Object>> disableStatus, String itemName, ValueListBaseItemBean valueListBaseItemBean) {
        super(propName, disableStatus);
        this.itemName = itemName;
        this.valueListBaseItemBean = valueListBaseItemBean;
        this.TYPE = TYPE_ITEM_2;
    }
}
