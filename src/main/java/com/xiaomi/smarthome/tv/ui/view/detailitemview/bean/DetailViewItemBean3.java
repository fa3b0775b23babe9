/*
 * Value-list bean that differs from its parent only by the type code TYPE_ITEM_3, set after the
 * parent constructor runs.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import java.util.List;

public class DetailViewItemBean3 extends ValueListBaseItemBean {
    public DetailViewItemBean3(String propName, List<Pair<String, Object>> disableStatus, List<ValueBean> valueBeanList, String dialogTitle) {
        super(propName, disableStatus, valueBeanList, dialogTitle);
        this.TYPE = TYPE_ITEM_3;
    }
}
