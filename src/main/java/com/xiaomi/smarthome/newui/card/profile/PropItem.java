/*
 * Holds how one prop's value is shown. parse builds it from the "prop" object of a card config
 * item, and the card types read it through getPropItem, getRatio, getUnit, formatValue and
 * getValueTextColor. parse never returns null: a missing object yields defaults with ratio 1 and
 * no format, unit, status names or extras.
 */
package com.xiaomi.smarthome.newui.card.profile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * How a property's value shows, from the card config: number format, ratio, unit, status names by
 * language and value-dependent text colours.
 */
public class PropItem {
    public String format;
    /**
     * Defaults to 1, which hasRatio treats as no scaling.
     */
    public double ratio = 1;
    public String propUnit;
    public Map<String, String> propStatusName;
    public List<PropExtraItem> propExtras = new ArrayList<>();

    /** A text colour for one value (propValue) or, without one, for a range [min, max]. */
    public static class PropExtraItem {
        public Object propValue;
        public double min;
        public double max;
        public String textColor;
    }

    public boolean hasRatio() {
        // 0 is excluded too, so a config ratio of 0 does not zero every value; getRatio then uses
        // 1.
        return ratio != 1 && ratio != 0;
    }

    /** Parses {"format", "ratio", "unit", "status_name": {lang: name}, "extra": [{"value"|"min","max", "text_color"}]}. */
    public static PropItem parse(JSONObject json) {
        PropItem item = new PropItem();
        if (json == null) {
            return item;
        }
        // The null fallback keeps absent keys null rather than empty.
        item.format = json.optString("format", null);
        item.ratio = json.optDouble("ratio", 1);
        item.propUnit = json.optString("unit", null);
        JSONObject names = json.optJSONObject("status_name");
        if (names != null) {
            item.propStatusName = new HashMap<>();
            for (Iterator<String> keys = names.keys(); keys.hasNext(); ) {
                String key = keys.next();
                item.propStatusName.put(key, names.optString(key));
            }
        }
        JSONArray extras = json.optJSONArray("extra");
        for (int i = 0; extras != null && i < extras.length(); i++) {
            JSONObject extra = extras.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (extra == null) {
                continue;
            }
            PropExtraItem extraItem = new PropExtraItem();
            extraItem.propValue = extra.opt("value");
            // Missing bounds default to 0, so a range extra without min and max matches only
            // values that read as 0.
            extraItem.min = extra.optDouble("min", 0);
            extraItem.max = extra.optDouble("max", 0);
            extraItem.textColor = extra.optString("text_color", null);
            item.propExtras.add(extraItem);
        }
        return item;
    }
}
