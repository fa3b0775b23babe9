// Stand-in cloud handlers (part of StandInCloud): binding this TV's push registration id to the
// signed-in account and unbinding it; subscribing a device's props for some minutes and ending the
// subscription of the keys an unsubscribe names (it ends when it has none left). The account in
// the state keeps its bound ids under "push_ids", one {regid, device_id} each; the state keeps the
// subscriptions under "subscriptions". A device prop
// that changes while a live subscription names it ("prop.<name>", or "prop.<siid>.<piid>" for spec
// props) is pushed: the push service's message {subid, did, model, attrs: [{key, value: [v], time}]}
// goes to the state's "pushes" as {regid, message}, for the push service to hand to that regid.
package com.xiaomi.smarthome.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class PushHandlers {

    private PushHandlers() {
    }

    static void registerAll(StandInCloud cloud) {
        cloud.register("/v2/push/bind_regid", (params, state) -> {
            JSONObject data = StandInCloud.data(params);
            JSONArray ids = unbind(state.getJSONObject("account"), data.getString("regid"));
            ids.put(new JSONObject().put("regid", data.getString("regid")).put("device_id", data.optString("device_id")));
            return null;
        });
        cloud.register("/v2/push/unbind_regid", (params, state) -> {
            unbind(state.getJSONObject("account"), StandInCloud.data(params).getString("regid"));
            return null;
        });
        cloud.register("/v2/push/subscribe", (params, state) -> {
            JSONObject data = StandInCloud.data(params);
            DeviceHandlers.device(state, data.getString("did"));
            String subId = "sub" + (state.optInt("subid_seq") + 1);
            state.put("subid_seq", state.optInt("subid_seq") + 1);
            list(state, "subscriptions").put(new JSONObject().put("subid", subId).put("did", data.getString("did"))
                    .put("keys", data.getJSONArray("keys")).put("regid", data.optString("regid"))
                    .put("expires_at", System.currentTimeMillis() + data.getInt("expire") * 60000L));
            return new JSONObject().put("subid", subId);
        });
        cloud.register("/v2/push/unsubscribe", (params, state) -> {
            JSONObject data = StandInCloud.data(params);
            String subId = data.getString("subid");
            Set<String> named = new HashSet<>();
            JSONArray namedKeys = data.getJSONArray("keys");
            for (int k = 0; k < namedKeys.length(); k++) {
                named.add(namedKeys.getString(k));
            }
            JSONArray subs = list(state, "subscriptions");
            for (int i = subs.length() - 1; i >= 0; i--) {
                JSONObject sub = subs.getJSONObject(i);
                if (subId.equals(sub.optString("subid"))) {
                    JSONArray keys = sub.getJSONArray("keys");
                    for (int k = keys.length() - 1; k >= 0; k--) {
                        if (named.contains(keys.getString(k))) {
                            keys.remove(k);
                        }
                    }
                    if (keys.length() == 0) {
                        subs.remove(i);
                    }
                }
            }
            return null;
        });
    }

    /** Pushes the props of the device whose values differ from before to its live subscriptions. */
    static void propsChanged(JSONObject state, JSONObject device, JSONObject before, JSONObject props) throws JSONException {
        long now = System.currentTimeMillis();
        JSONArray subs = list(state, "subscriptions");
        for (Iterator<String> names = props.keys(); names.hasNext(); ) {
            String name = names.next();
            if (String.valueOf(before.opt(name)).equals(String.valueOf(props.get(name)))) {
                continue;
            }
            for (int i = 0; i < subs.length(); i++) {
                JSONObject sub = subs.getJSONObject(i);
                if (sub.getString("did").equals(device.getString("did")) && sub.getLong("expires_at") > now
                        && sub.getJSONArray("keys").toString().contains("\"prop." + name + "\"")) {
                    JSONObject attr = new JSONObject().put("key", "prop." + name)
                            .put("value", new JSONArray().put(props.get(name))).put("time", now / 1000);
                    JSONObject message = new JSONObject().put("subid", sub.getString("subid")).put("did", device.getString("did"))
                            .put("model", device.optString("model")).put("attrs", new JSONArray().put(attr));
                    list(state, "pushes").put(new JSONObject().put("regid", sub.optString("regid")).put("message", message.toString()));
                }
            }
        }
    }

    private static JSONArray list(JSONObject state, String name) throws JSONException {
        if (state.optJSONArray(name) == null) {
            state.put(name, new JSONArray());
        }
        return state.getJSONArray(name);
    }

    /** Drops regid from the account's bound ids and returns what is left. */
    private static JSONArray unbind(JSONObject account, String regid) throws org.json.JSONException {
        JSONArray ids = account.optJSONArray("push_ids");
        JSONArray kept = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (!regid.equals(ids.getJSONObject(i).optString("regid"))) {
                kept.put(ids.get(i));
            }
        }
        account.put("push_ids", kept);
        return kept;
    }
}
