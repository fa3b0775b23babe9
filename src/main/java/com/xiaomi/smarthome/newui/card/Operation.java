/*
 * Parses a card item's operation list from config JSON, finds the operation that matches a current
 * value, and picks the next one as the toggle target. doRpc sends the operation's method with a
 * value to the device over cloud RPC, using a process-wide increasing id. On success it records
 * the value under the card type's prop key through ControlCardInfoManager so listeners refresh.
 */
package com.xiaomi.smarthome.newui.card;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.newui.card.profile.PropItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One operation of a card item, from the card config: the value it stands for, the device method
 * that sets it, its button name by language and its images (off, on, can't be used).
 */
public class Operation {
    /**
     * Shared by all operations so each RPC body gets a new id; the first id is 1.
     */
    private static final AtomicInteger sRpcId = new AtomicInteger();

    /**
     * Matched against live values only as strings; see getOperation.
     */
    public Object propValue;
    public String method;
    public Map<String, String> buttonName = new HashMap<>();
    public String image;
    public String selectedImage;
    public String unableImage;
    /**
     * Position among the operations parsed from the same array.
     */
    public int index;

    /** Parses a config array [{"value", "method", "name": {lang: name}, "image", "selected_image", "unable_image"}]. */
    public static List<Operation> parse(JSONArray array) {
        List<Operation> operations = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Non-object entries are skipped and take no index, so index counts only parsed
            // operations; e.g. [obj, 5, obj] gives indexes 0 and 1.
            if (json == null) {
                continue;
            }
            Operation operation = new Operation();
            operation.propValue = json.opt("value");
            operation.method = json.optString("method");
            operation.image = json.optString("image");
            operation.selectedImage = json.optString("selected_image");
            operation.unableImage = json.optString("unable_image");
            JSONObject names = json.optJSONObject("name");
            // A missing name object leaves buttonName empty.
            for (Iterator<String> keys = names == null ? null : names.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                operation.buttonName.put(key, names.optString(key));
            }
            operation.index = operations.size();
            operations.add(operation);
        }
        return operations;
    }

    /** The operation standing for the value (compared as strings), or null. */
    public static Operation getOperation(List<Operation> operations, Object value) {
        for (int i = 0; operations != null && i < operations.size(); i++) {
            // Compared through String.valueOf, so 1 and "1" match, and a null value matches an
            // operation whose value is null or the string "null".
            if (String.valueOf(operations.get(i).propValue).equals(String.valueOf(value))) {
                return operations.get(i);
            }
        }
        return null;
    }

    /** The value of the operation after this one: a toggle's other state. */
    public Object getTargetValue(List<Operation> operations, PropItem propItem) {
        if (operations == null || operations.isEmpty()) {
            // With no list, the operation's own value is the target.
            return propValue;
        }
        // After the last operation it wraps to the first: with two operations, index 1 gives
        // (1+1)%2 = 0. An operation not in the list has index -1 and so also gives the first.
        return operations.get((operations.indexOf(this) + 1) % operations.size()).propValue;
    }

    /**
     * Sends the method with the value to the device; on success the card manager takes the value
     * as the property's and tells its listeners.
     */
    public void doRpc(final Card.CardType cardType, final Object value, final Device device,
                      final AsyncCallback<JSONObject, Error> callback) {
        String content;
        try {
            // Builds {"id":n,"method":method,"params":[value]}, so the value is always sent as a
            // one-element array.
            content = new JSONObject().put("id", sRpcId.incrementAndGet()).put("method", method)
                    .put("params", new JSONArray().put(value)).toString();
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailure(new Error(-1, e.toString()));
            }
            return;
        }
        SmartHomeClient.getNetworkClient().rpcAsync(device.model, device.did, content, false, new AsyncCallback<JSONObject, Error>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The value that was sent, not anything from the reply, is stored, and only when
                // the card type names a prop key.
                if (cardType != null && cardType.propKey != null) {
                    ControlCardInfoManager.getInstance().notifyPropChangedListener(device.did, cardType.propKey, value);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }, true);
    }
}
