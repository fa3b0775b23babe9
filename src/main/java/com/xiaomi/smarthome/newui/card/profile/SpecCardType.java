/*
 * Describes one spec card item: a (service, property) pair of the device's spec instance,
 * identified by the key "prop.<siid>.<piid>" built from their iids. parse resolves a config item's
 * prop_key against the instance and drops items it cannot resolve. The display queries mirror
 * ProfileCardType, but they match operations by the value's description from SpecUtils instead of
 * the raw value, and they read values from MiotSpecCardManager's props map. The static
 * findOperation, getValueDrawable and getValueName search the model's whole spec card config
 * instead, so they can be called without a SpecCardType, for actions as well as properties.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.instance.SpecAction;
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.spec.SpecCardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecUtils;
import com.xiaomi.smarthome.newui.utils.NumberUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One item of a spec card: a service property of the device's spec instance, with its item type,
 * display settings, names and operations from the model's spec card config. Values come from
 * MiotSpecCardManager.
 */
public class SpecCardType extends Card.CardType<Pair<SpecService, SpecProperty>> {
    public PropItem propItem;
    /** The order value descriptions are listed in (e.g. by a shift chooser). */
    public ArrayList<String> descSort = new ArrayList<>();
    /**
     * Prop display names keyed by language code, from the config's "prop_name".
     */
    private final Map<String, String> mPropName = new HashMap<>();

    public SpecCardType(Pair<SpecService, SpecProperty> property) {
        super(property);
        // This key is what getPropValue looks up and what getLatestEvent rebuilds.
        propKey = "prop." + property.first.getIid() + "." + property.second.getIid();
    }

    /** The type of a config item (see SpecCard.parse), or null when the instance lacks its prop. */
    public static SpecCardType parse(JSONObject json, SpecDevice instance) {
        // E.g. "prop.2.1" splits into ["prop", "2", "1"]: the second part selects the service and
        // the third its property. Any other number of parts gives null.
        String[] ids = json.optString("prop_key").split("\\.");
        if (instance == null || ids.length != 3) {
            return null;
        }
        // A part that is not a number becomes -1.
        SpecService service = instance.getServices().get(NumberUtils.valueOf(ids[1], -1));
        SpecProperty property = service == null ? null : service.getProperties().get(NumberUtils.valueOf(ids[2], -1));
        if (property == null) {
            return null;
        }
        SpecCardType type = new SpecCardType(new Pair<>(service, property));
        type.cardItemType = json.optInt("card_type");
        type.propItem = PropItem.parse(json.optJSONObject("prop"));
        type.operations = Operation.parse(json.optJSONArray("operation"));
        // A missing "desc_sort" leaves the list empty; entries keep config order.
        JSONArray sort = json.optJSONArray("desc_sort");
        for (int i = 0; sort != null && i < sort.length(); i++) {
            type.descSort.add(sort.optString(i));
        }
        JSONObject names = json.optJSONObject("prop_name");
        for (Iterator<String> keys = names == null ? null : names.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            type.mPropName.put(key, names.optString(key));
        }
        return type;
    }

    /**
     * The operation the model's spec card config gives an action (by its method
     * "action.&lt;siid&gt;.&lt;aiid&gt;") or a property's value.
     */
    private static Operation findOperation(Device device, SpecService service, Object specItem, String valueDesc) {
        // Re-reads the config and re-parses every prop's operations on each call; no device or no
        // config gives null.
        JSONObject config = device == null ? null : MiotSpecCardManager.getInstance().getCardConfig(device.model);
        JSONArray props = config == null ? null : config.optJSONArray("props");
        for (int i = 0; props != null && i < props.length(); i++) {
            List<Operation> operations = Operation.parse(props.optJSONObject(i).optJSONArray("operation"));
            // Actions match by method across the operations of every prop, and the first match
            // wins. Properties use only the prop whose key equals "prop.<siid>.<piid>", then match
            // by valueDesc.
            if (specItem instanceof SpecAction) {
                String method = "action." + service.getIid() + "." + ((SpecAction) specItem).getIid();
                for (Operation operation : operations) {
                    if (method.equals(operation.method)) {
                        return operation;
                    }
                }
            } else if (specItem instanceof SpecProperty && props.optJSONObject(i).optString("prop_key")
                    .equals("prop." + service.getIid() + "." + ((SpecProperty) specItem).getIid())) {
                // Returns here even when no operation matches, so later props are not searched for
                // a property.
                return Operation.getOperation(operations, valueDesc);
            }
        }
        return null;
    }

    /** The image the config gives the action (or the property's value) for the state. */
    public static Drawable getValueDrawable(Device device, SpecService service, SpecAction action, String valueDesc, Object value, CardItem.State state) {
        Operation operation = findOperation(device, service, action, valueDesc);
        return operation == null ? null : ProfileCardType.iconOf(operation, state);
    }

    /** The name the config gives the action, or the property's value; null when it gives none. */
    public static String getValueName(Device device, SpecService service, Object actionOrProperty, String valueDesc, Object value) {
        Operation operation = findOperation(device, service, actionOrProperty, valueDesc);
        // Unlike the instance getValueName, this gives null rather than a formatted value, leaving
        // the fallback to the caller.
        return operation == null || operation.buttonName.isEmpty() ? null : CardItem.getLanguageName(operation.buttonName);
    }

    @Override
    public CardItem createCardItem(Pair<SpecService, SpecProperty> property) {
        return SpecCardItem.createCardItem(this, property);
    }

    @Override
    public String formatValue(Pair<SpecService, SpecProperty> property, Object value, double ratio) {
        // Same scaling and formatting as ProfileCardType.formatValue: value 235 with ratio 0.1
        // gives "23.5", and 20.0 gives "20" when no format is set.
        double number = NumberUtils.valueOf(String.valueOf(value), 0d) * ratio;
        if (propItem != null && propItem.format != null && !propItem.format.isEmpty()) {
            return String.format(propItem.format, number);
        }
        return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
    }

    @Override
    public Pair<Object, Long> getLatestEvent(Device device, Pair<SpecService, SpecProperty> property) {
        return ProfileCardType.latestEvent(device, "prop." + property.first.getIid() + "." + property.second.getIid());
    }

    @Override
    public PropItem getPropItem() {
        return propItem;
    }

    @Override
    public String getPropName(Device device, Pair<SpecService, SpecProperty> property) {
        return CardItem.getLanguageName(mPropName);
    }

    @Override
    public Object getPropValue(Device device, Pair<SpecService, SpecProperty> property) {
        Map<String, Object> props = MiotSpecCardManager.getInstance().getPropsMap(device.did);
        // Looks up by propKey; the property argument is not consulted.
        return props == null ? null : props.get(propKey);
    }

    @Override
    public double getRatio(Device device, Pair<SpecService, SpecProperty> property) {
        return propItem != null && propItem.hasRatio() ? propItem.ratio : 1;
    }

    /** A switch's other state, else the value of the operation after the current one's. */
    @Override
    public Object getTargetValue(Device device, Pair<SpecService, SpecProperty> property) {
        Object value = getPropValue(device, property);
        // Operations are matched against the value's description, not the raw value.
        Operation operation = Operation.getOperation(operations, SpecUtils.getValueDescription(property.second, value));
        if (operation != null) {
            return operation.getTargetValue(operations, propItem);
        }
        // With no matching operation the target is the negation of isValueSelect, so a switch that
        // reads as selected goes to false and any other value to true.
        return !SpecUtils.isValueSelect(value);
    }

    @Override
    public String getUnit(Device device, Pair<SpecService, SpecProperty> property) {
        return propItem == null || propItem.propUnit == null ? "" : propItem.propUnit;
    }

    @Override
    public Drawable getValueDrawable(Device device, Pair<SpecService, SpecProperty> property, Object value, CardItem.State itemState) {
        // Falls back to the first operation when the description has none, as ProfileCardType
        // does.
        Operation operation = Operation.getOperation(operations, SpecUtils.getValueDescription(property.second, value));
        if (operation == null && !operations.isEmpty()) {
            operation = operations.get(0);
        }
        return operation == null ? null : ProfileCardType.iconOf(operation, itemState);
    }

    @Override
    public String getValueName(Device device, Pair<SpecService, SpecProperty> property, Object value) {
        Operation operation = Operation.getOperation(operations, SpecUtils.getValueDescription(property.second, value));
        if (operation != null && !operation.buttonName.isEmpty()) {
            return CardItem.getLanguageName(operation.buttonName);
        }
        // Null shows as an empty string; otherwise the scaled value plus the unit, e.g. 23.5 and
        // "°C" give "23.5°C".
        return value == null ? "" : formatValue(property, value, getRatio(device, property)) + getUnit(device, property);
    }

    /** The text colour the prop's extras give the value, or null. */
    public String getValueTextColor(Device device, Pair<SpecService, SpecProperty> property, Object value) {
        for (PropItem.PropExtraItem extra : propItem == null ? new ArrayList<PropItem.PropExtraItem>() : propItem.propExtras) {
            // An extra with a value matches by string equality. One without a value matches when
            // the value, read as a number with 0 as fallback, lies in [min, max]. Example: extras
            // {0–50 green} and {51–100 red} give red for 75. The first match wins.
            if (extra.propValue != null ? String.valueOf(extra.propValue).equals(String.valueOf(value))
                    : NumberUtils.valueOf(String.valueOf(value), 0d) >= extra.min && NumberUtils.valueOf(String.valueOf(value), 0d) <= extra.max) {
                return extra.textColor;
            }
        }
        return null;
    }

    @Override
    public boolean isEnable(Device device, Operation operation) {
        // Depends only on the device being online.
        return device != null && device.isOnline;
    }
}
