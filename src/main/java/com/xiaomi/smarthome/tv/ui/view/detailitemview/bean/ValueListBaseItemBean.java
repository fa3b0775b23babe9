/*
 * Base for rows that offer a choice among ValueBean entries; it adds a dialog title and the list
 * of entries. Each ValueBean holds a raw value, a description, an icon name and a selection flag.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ValueListBaseItemBean extends BaseItemBean {
    public String dialogTitle;

    public List<ValueBean> valueBeanList = new ArrayList<>();

    public ValueListBaseItemBean(String propName, List<Pair<String, Object>> disableStatus, List<ValueBean> valueBeanList, String dialogTitle) {
        super(propName, disableStatus);
        // This replaces the empty ArrayList from the field initializer, so a null argument leaves
        // the field null.
        this.valueBeanList = valueBeanList;
        this.dialogTitle = dialogTitle;
    }


    public static class ValueBean {
        public Object value;
        public String iconString;
        public String description;
        public boolean isSelected = false;

        public ValueBean(Object value, String description, String iconString) {
            this.value = value;
            this.description = description;
            this.iconString = iconString;
        }
    }
}
