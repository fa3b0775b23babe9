/*
 * Row bean tagged TYPE_ITEM_1 that adds one string, tipStringIdName, to the base bean and stores
 * it as given.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import java.util.List;

public class DetailViewItemBean1 extends BaseItemBean {
    public String tipStringIdName;

    public DetailViewItemBean1(String propName, List<Pair<String, Object>> disableStatus, String tipStringIdName) {
        super(propName, disableStatus);

        this.tipStringIdName = tipStringIdName;
        this.TYPE = TYPE_ITEM_1;
    }

}
