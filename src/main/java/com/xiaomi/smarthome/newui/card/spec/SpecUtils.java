/*
 * Provides static helpers that the spec card items share. Operations compare the current property
 * value through getValueDescription. getActionPair resolves an operation's method string to a
 * service and action of the device instance. isValueSelect reads loose switch values as on or off.
 * formatValueRange snaps slider and step values to a property's allowed range before they are
 * sent.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.util.Pair;

import com.xiaomi.smarthome.device.api.spec.instance.SpecAction;
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.newui.card.Operation;

/**
 * Value helpers for spec card items.
 */
public class SpecUtils {
    private static final String ACTION_PREFIX = "action.";

    /** The value as the card's operations name it: its string form. */
    public static String getValueDescription(SpecProperty property, Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The service and action an operation runs, when its method names one as
     * "action.&lt;siid&gt;.&lt;aiid&gt;"; else null.
     */
    public static Pair<SpecService, SpecAction> getActionPair(SpecDevice instance, Operation operation) {
        // Only methods starting with "action." can name an action; all other operations, and null
        // inputs, give null.
        if (instance == null || operation == null || operation.method == null || !operation.method.startsWith(ACTION_PREFIX)) {
            return null;
        }
        // The dot is escaped because split takes a regular expression. For "action.2.1" this gives
        // ["2", "1"].
        String[] ids = operation.method.substring(ACTION_PREFIX.length()).split("\\.");
        try {
            SpecService service = instance.getServices().get(Integer.parseInt(ids[0]));
            // A method with only a service id, such as "action.2", gives null, as does an unknown
            // service or action id.
            SpecAction action = service == null || ids.length < 2 ? null : service.getActions().get(Integer.parseInt(ids[1]));
            return action == null ? null : new Pair<>(service, action);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether a value means "on": true, "true", "on" or a non-zero number. */
    public static boolean isValueSelect(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        String text = String.valueOf(value);
        if ("true".equalsIgnoreCase(text) || "on".equalsIgnoreCase(text)) {
            return true;
        }
        try {
            return Double.parseDouble(text) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The value clamped to [min, max] and rounded to the step (counted from min); an integer
     * unless the format is "float" or the step or min is fractional.
     */
    public static Number formatValueRange(double value, double min, double max, double step, String format) {
        // Clamps first, then rounds the distance from min to whole steps. With min 0, max 10, step
        // 2 and value 7.3, the value gives 3.65 steps, which rounds to 4, so the result is 8.
        double v = Math.max(min, Math.min(max, value));
        if (step > 0) {
            // The second min keeps rounding from passing max when max is not on the step grid:
            // with min 0, max 9, step 2 and value 9, the 4.5 steps round to 5, giving 10, which is
            // capped at 9.
            v = Math.min(max, min + Math.round((v - min) / step) * step);
        }
        // Returns a Double here. The integer branch below returns a Long, because Math.round on a
        // double yields long.
        if ("float".equals(format) || step != Math.rint(step) || min != Math.rint(min)) {
            return v;
        }
        return Math.round(v);
    }
}
