/*
 * Turns a model's profile card config into a ProfileCard whose items are ProfileCardTypes, one per
 * prop. It also answers the display questions card items ask about a prop: its value, name, unit,
 * formatted text, icon and next value. Values are read from ControlCardInfoManager's props map for
 * the device, events from the device's event JSON, and icons from the manager's card icon folder.
 * parse always gives a non-null PropItem, so the null checks on mPropItem only matter for types
 * built with the constructor alone.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardInstance;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.utils.NumberUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One item of a profile card, from the model's card config: the prop it shows ("prop.&lt;name&gt;"),
 * its item type, range, colours, names and operations. Values come from ControlCardInfoManager.
 */
public class ProfileCardType extends Card.CardType<String> {
    public String subPropKey;
    public String propStatusKey;
    public long min;
    public long max;
    public String mStartColor;
    public String mEndColor;
    public String mSmallImage;
    public int supportGrid;
    /**
     * Set by parse; null only for types made through the constructor.
     */
    private PropItem mPropItem;
    /**
     * Prop display names keyed by language code, as in the config's "prop_name" object.
     */
    private final Map<String, String> mPropName = new HashMap<>();

    public ProfileCardType(String propKey) {
        super(propKey);
        this.propKey = propKey;
    }

    /**
     * The card of a config {"card_instance": {"layout_type", "card_layout": [prop keys]},
     * "min_fw_version", "props": [{"prop_key", "card_type", "support_grid", "min", "max",
     * "start_color", "end_color", "small_image", "sub_prop_key", "prop_status_key",
     * "prop_name": {lang: name}, "prop": {PropItem}, "operation": [Operation]}]}; its items are
     * the laid-out props in layout order.
     */
    public static ProfileCard parseCard(JSONObject config) {
        ProfileCard card = new ProfileCard();
        CardInstance instance = new CardInstance(config.optJSONObject("card_instance"));
        card.layoutType = instance.mLayoutType;
        card.minFirmwareVersion = config.optString("min_fw_version");
        JSONArray props = config.optJSONArray("props");
        // Keyed by prop key, so a later prop with the same key replaces an earlier one here,
        // though both still enter gridCardItems.
        Map<String, ProfileCardType> types = new HashMap<>();
        for (int i = 0; props != null && i < props.length(); i++) {
            ProfileCardType type = parse(props.optJSONObject(i));
            types.put(type.propKey, type);
            if (type.supportGrid == 1) {
                // Grid membership follows support_grid alone, whether or not the prop appears in
                // card_layout.
                card.gridCardItems.add(type);
            }
        }
        // Only keys present both in card_layout and in props become items, in layout order; e.g.
        // layout ["a","c"] with props a and b gives the single item a.
        for (String key : instance.mCardLayouts) {
            if (types.containsKey(key)) {
                card.cardTypes.add(types.get(key));
            }
        }
        return card;
    }

    private static ProfileCardType parse(JSONObject json) {
        ProfileCardType type = new ProfileCardType(json.optString("prop_key"));
        type.cardItemType = json.optInt("card_type");
        type.supportGrid = json.optInt("support_grid");
        type.min = json.optLong("min");
        type.max = json.optLong("max");
        type.mStartColor = json.optString("start_color");
        type.mEndColor = json.optString("end_color");
        type.mSmallImage = json.optString("small_image");
        type.subPropKey = json.optString("sub_prop_key");
        type.propStatusKey = json.optString("prop_status_key");
        type.mPropItem = PropItem.parse(json.optJSONObject("prop"));
        type.operations = Operation.parse(json.optJSONArray("operation"));
        JSONObject names = json.optJSONObject("prop_name");
        // A missing "prop_name" leaves the iterator null, so the loop ends at once and mPropName
        // stays empty.
        for (Iterator<String> keys = names == null ? null : names.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            type.mPropName.put(key, names.optString(key));
        }
        return type;
    }

    @Override
    public CardItem createCardItem(String property) {
        return ProfileCardItem.createCardItem(this, property);
    }

    /** The value times the ratio, in the prop's format ("%.1f"), or as a plain number. */
    @Override
    public String formatValue(String property, Object value, double ratio) {
        // A value NumberUtils cannot read counts as 0. Example: value "235" with ratio 0.1 gives
        // 23.5.
        double number = NumberUtils.valueOf(String.valueOf(value), 0d) * ratio;
        if (mPropItem != null && !TextUtils.isEmpty(mPropItem.format)) {
            return String.format(mPropItem.format, number);
        }
        // Whole numbers print without a fraction: 20.0 gives "20", while 23.5 stays "23.5".
        return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
    }

    /**
     * The prop's latest event as (value, time in seconds), from the device's event JSON
     * {prop key: {"value", "time"}}; null when it names none.
     */
    @Override
    public Pair<Object, Long> getLatestEvent(Device device, String property) {
        return latestEvent(device, property);
    }

    static Pair<Object, Long> latestEvent(Device device, String property) {
        try {
            // A device.event that fails to parse ends in the catch and gives null; a missing
            // "time" gives 0.
            JSONObject event = new JSONObject(device.event).optJSONObject(property);
            return event == null ? null : new Pair<>(event.opt("value"), event.optLong("time"));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public PropItem getPropItem() {
        return mPropItem;
    }

    @Override
    public String getPropName(Device device, String property) {
        return CardItem.getLanguageName(mPropName);
    }

    @Override
    public Object getPropValue(Device device, String property) {
        Map<String, Object> props = ControlCardInfoManager.getInstance().getPropsMap(device.did);
        return props == null ? null : props.get(property);
    }

    @Override
    public double getRatio(Device device, String property) {
        // A ratio of 1 or 0 counts as none (see PropItem.hasRatio), so the value is shown
        // unscaled.
        return mPropItem != null && mPropItem.hasRatio() ? mPropItem.ratio : 1;
    }

    /** The value of the operation after the one for the current value. */
    @Override
    public Object getTargetValue(Device device, String property) {
        Operation operation = Operation.getOperation(operations, getPropValue(device, property));
        // When no operation matches the current value, the first operation's value is the target,
        // or null when there are no operations.
        if (operation == null) {
            return operations.isEmpty() ? null : operations.get(0).propValue;
        }
        return operation.getTargetValue(operations, mPropItem);
    }

    @Override
    public String getUnit(Device device, String property) {
        return mPropItem == null || mPropItem.propUnit == null ? "" : mPropItem.propUnit;
    }

    /** The image the operation of the value (else the first) names for the state, from the card icon folder. */
    @Override
    public Drawable getValueDrawable(Device device, String property, Object value, CardItem.State itemState) {
        Operation operation = Operation.getOperation(operations, value);
        // Falls back to the first operation so a value without its own operation still gets that
        // operation's icon.
        if (operation == null && !operations.isEmpty()) {
            operation = operations.get(0);
        }
        return operation == null ? null : iconOf(operation, itemState);
    }

    static Drawable iconOf(Operation operation, CardItem.State state) {
        // UNABLE picks the unable image, SELECTED the selected image, and every other state the
        // plain one.
        String name = state == CardItem.State.UNABLE ? operation.unableImage
                : state == CardItem.State.SELECTED ? operation.selectedImage : operation.image;
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        ControlCardInfoManager manager = ControlCardInfoManager.getInstance();
        // The file name is the image name plus ".png", passed through translateName; e.g.
        // "power_on" becomes translateName("power_on.png") under getCardIconPath(). createFromPath
        // yields null when the file cannot be decoded.
        return Drawable.createFromPath(manager.getCardIconPath() + manager.translateName(name + ".png"));
    }

    /** The name of the value's operation, else its status name, else the formatted value and unit. */
    @Override
    public String getValueName(Device device, String property, Object value) {
        Operation operation = Operation.getOperation(operations, value);
        if (operation != null && !operation.buttonName.isEmpty()) {
            return CardItem.getLanguageName(operation.buttonName);
        }
        if (value == null) {
            return "";
        }
        // Example: value "235", ratio 0.1 and unit "%" give "23.5%".
        return formatValue(property, value, getRatio(device, property)) + getUnit(device, property);
    }

    @Override
    public boolean isEnable(Device device, Operation operation) {
        // Depends only on the device being online; the operation plays no part.
        return device != null && device.isOnline;
    }
}
