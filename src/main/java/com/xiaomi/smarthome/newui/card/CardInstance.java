/*
 * Fills public fields from a JSON object: the "type" and "card_layout" arrays become string lists,
 * and "instance_type" and "layout_type" become integers.
 */
package com.xiaomi.smarthome.newui.card;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardInstance {
    public List<String> mTypes = new ArrayList<>();
    public int mInstanceType = -1;
    public int mLayoutType;
    public List<String> mCardLayouts = new ArrayList<>();

    public CardInstance(JSONObject object) {
        // A null object leaves the defaults: empty lists, mInstanceType -1 and mLayoutType 0.
        if (object == null) {
            return;
        }
        if (object.optJSONArray("type") != null) {
            mTypes = new ArrayList<>();
            JSONArray typeArray = object.optJSONArray("type");
            for (int i = 0; i < typeArray.length(); i++) {
                mTypes.add(typeArray.optString(i));
            }
        }
        // A missing or non-numeric key gives 0 from optInt, so -1 survives only for null input.
        mInstanceType = object.optInt("instance_type");
        mLayoutType = object.optInt("layout_type");
        JSONArray layoutArray = object.optJSONArray("card_layout");
        if (layoutArray != null) {
            for (int i = 0; i < layoutArray.length(); i++) {
                mCardLayouts.add(layoutArray.optString(i));
            }
        }
    }
}
