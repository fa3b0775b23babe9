/*
 * Builds a device card from two sources: the model's JSON card config and the device's spec
 * instance. Each entry of "props" goes through SpecCardType.parse, and entries it rejects (returns
 * null for) are dropped. Accepted entries are indexed by propKey, and entries flagged for the grid
 * are also collected. The layout's key order then decides which types land in cardTypes and in
 * what order. Nothing is cached, so each call to parse gives a new card.
 */
package com.xiaomi.smarthome.newui.card.spec;

import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardInstance;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card of a spec device, from its model's spec card config and its spec instance.
 */
public class SpecCard extends Card<SpecCardType> {
    /**
     * Holds the types whose config entry has "support_grid" equal to 1, in the order they appear
     * in "props" and not in layout order.
     */
    private final List<SpecCardType> mGridCardItems = new ArrayList<>();

    @Override
    public List<SpecCardType> getGridCardItems() {
        return mGridCardItems;
    }

    /**
     * The card of a config laid out as a profile card's ({@link
     * com.xiaomi.smarthome.newui.card.profile.ProfileCardType#parseCard}) whose prop keys are
     * "prop.&lt;siid&gt;.&lt;piid&gt;"; props the instance lacks are left out.
     */
    public static SpecCard parse(JSONObject config, SpecDevice instance) {
        SpecCard card = new SpecCard();
        // "card_instance" supplies both the layout type and the ordered list of prop keys
        // (mCardLayouts) that the loop below walks.
        CardInstance layout = new CardInstance(config.optJSONObject("card_instance"));
        card.layoutType = layout.mLayoutType;
        JSONArray props = config.optJSONArray("props");
        Map<String, SpecCardType> types = new HashMap<>();
        // A missing "props" array leaves both lists empty, and the card then has no items.
        for (int i = 0; props != null && i < props.length(); i++) {
            SpecCardType type = SpecCardType.parse(props.optJSONObject(i), instance);
            if (type != null) {
                // If two entries share a propKey, the later one replaces the earlier in the map,
                // but both can still be added to the grid list.
                types.put(type.propKey, type);
                if (props.optJSONObject(i).optInt("support_grid") == 1) {
                    card.mGridCardItems.add(type);
                }
            }
        }
        // Card items follow the layout's order. A layout key with no parsed type is skipped, and a
        // key listed twice gives the same type object twice.
        for (String key : layout.mCardLayouts) {
            if (types.containsKey(key)) {
                card.cardTypes.add(types.get(key));
            }
        }
        return card;
    }
}
