// Stand-in cloud handlers (part of StandInCloud): binding this TV's push registration id to the
// signed-in account and unbinding it. The account in the state keeps its bound ids under
// "push_ids", one {regid, device_id} each.
package com.xiaomi.smarthome.standin;

import org.json.JSONArray;
import org.json.JSONObject;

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
