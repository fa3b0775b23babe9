/*
 * Group row bean that holds its own property and disable pairs beside a list of switch beans and
 * two icon-name strings. The switch list is stored by reference, so later changes to those
 * DetailViewItemBean5 objects, such as their updateStatus results, show through this group.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import java.util.List;

/**
 * Groups several switch beans under one row name; TYPE is TYPE_ITEM_6.
 */
public class DetailViewItemBean6 extends BaseItemBean {
    public String itemName;
    public List<DetailViewItemBean5> switchList;
    public String bothOpenIconString;
    public String bothCloseIconString;

    public DetailViewItemBean6(String propName, List<Pair<String, Object>> disableStatus,
                               List<DetailViewItemBean5> switchList,
                               String controlGroupItemName,
                               String bothOpenIconString,
                               String bothCloseIconString) {
        super(propName, disableStatus);
        this.TYPE = TYPE_ITEM_6;
        this.switchList = switchList;
        // The constructor's controlGroupItemName parameter is stored under the field name
        // itemName.
        this.itemName = controlGroupItemName;
        this.bothOpenIconString = bothOpenIconString;
        this.bothCloseIconString = bothCloseIconString;
    }

}
