/*
 * Builds the main page's grid data for one device. It looks up the card and props of the device's
 * model, and falls back to the spec card and spec props when there is no card and the device has a
 * spec URN. It then walks the card's props array, where each item flagged support_grid yields one
 * pair. Toggle items become an on, off or unable state, and other items pass their raw value
 * through.
 */
package com.xiaomi.smarthome;

import android.util.Pair;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.spec.SpecUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the main page shows of a device: the grid items of its card (profile card of its model,
 * else its spec card) with the device's current props.
 */
public class MainPageOpManager {
    /** cardItemType of a toggle button, the item the main page shows as a switch. */
    private static final int TYPE_TOGGLE = 2;
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile MainPageOpManager sInstance;

    public static MainPageOpManager getInstance() {
        if (sInstance == null) {
            synchronized (MainPageOpManager.class) {
                if (sInstance == null) {
                    sInstance = new MainPageOpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * One pair per grid item of the device's card, in card order: first is the toggle's state
     * (SELECTED on, NOR off, UNABLE offline or not known yet) or, for another item, its current
     * value; second is the item's prop key. Null when the device's model has no card.
     */
    public ArrayList<Pair> getDeviceRenderData(Device device) {
        if (device == null) {
            return null;
        }
        boolean spec = false;
        // Card and props are read together, and the spec path replaces both together, so a profile
        // card is never paired with spec props.
        JSONObject card = ControlCardInfoManager.getInstance().getCardConfig(device.model);
        Map<String, Object> props = ControlCardInfoManager.getInstance().getPropsMap(device.did);
        if (card == null && device.specUrn != null) {
            spec = true;
            card = MiotSpecCardManager.getInstance().getCardConfig(device.model);
            props = MiotSpecCardManager.getInstance().getPropsMap(device.did);
        }
        if (card == null) {
            return null;
        }
        ArrayList<Pair> data = new ArrayList<>();
        JSONArray items = card.optJSONArray("props");
        // A card without a props array gives an empty list, not null.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null || item.optInt("support_grid") != 1) {
                continue;
            }
            String propKey = item.optString("prop_key");
            // A device with no prop map yields null values, so its toggles show as UNABLE.
            Object value = props == null ? null : props.get(propKey);
            if (item.optInt("card_type") != TYPE_TOGGLE) {
                data.add(new Pair<>(value, propKey));
                continue;
            }
            CardItem.State state;
            if (!device.isOnline || value == null) {
                state = CardItem.State.UNABLE;
            } else if (spec) {
                // Spec toggles are decided from the value alone through SpecUtils.isValueSelect.
                state = SpecUtils.isValueSelect(value) ? CardItem.State.SELECTED : CardItem.State.NOR;
            } else {
                // as the toggle item shows it: the first operation's value is "on"
                List<Operation> operations = Operation.parse(item.optJSONArray("operation"));
                // The values are compared as strings, so a propValue of 1 matches a stored "1". An
                // item with no operations is always off.
                boolean on = !operations.isEmpty()
                        && String.valueOf(operations.get(0).propValue).equals(String.valueOf(value));
                state = on ? CardItem.State.SELECTED : CardItem.State.NOR;
            }
            data.add(new Pair<>(state, propKey));
        }
        return data;
    }
}
