// Stand-in cloud handlers (part of StandInCloud): device JSON-RPC (/home/rpc/<did>), miot-spec
// property get/set and actions, the account profile, a camera's P2P password (behind its PIN, if it has one) and the small set_* calls. They read and change
// the devices and the account in the state: a set changes what the next get returns; an action
// applies the props the state lists for it. Props changed by an RPC or a spec set are pushed to
// their subscriptions (PushHandlers).
package com.xiaomi.smarthome.standin;

import com.xiaomi.smarthome.standin.StandInCloud.CloudException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

final class DeviceHandlers {
    /** Envelope code of a call naming a device, property or method the state does not have. */
    static final int CODE_NOT_FOUND = -6;
    /** Envelope code of an RPC to a device the state marks offline ("isOnline": false). */
    static final int CODE_OFFLINE = -2;
    static final String RPC = "/home/rpc/";

    private DeviceHandlers() {
    }

    static void registerAll(StandInCloud cloud) {
        cloud.registerPrefix(RPC, (params, state) -> rpc(params.get("_path").substring(RPC.length()), StandInCloud.data(params), state));
        cloud.register("/miotspec/prop/get", (params, state) -> specGet(StandInCloud.data(params).getJSONArray("params"), state));
        cloud.register("/miotspec/prop/set", (params, state) -> specSet(StandInCloud.data(params).getJSONArray("params"), state));
        cloud.register("/miotspec/action", (params, state) -> specAction(StandInCloud.data(params).getJSONObject("params"), state));
        cloud.register("/home/profile", (params, state) -> profile(StandInCloud.data(params), state));
        cloud.register("/v2/device/set_extra_data", (params, state) -> {
            JSONObject data = StandInCloud.data(params);
            JSONObject device = device(state, data.getString("did"));
            JSONObject extra = device.optJSONObject("extra_data");
            if (extra == null) {
                device.put("extra_data", extra = new JSONObject());
            }
            merge(data.getJSONObject("extra_data"), extra);
            return null;
        });
        cloud.register("/device/devicepass", (params, state) -> {
            // a camera's P2P id and password: the state's, or one made on first ask and kept; a
            // device whose state holds a pincode refuses any other code (ret -1, a wrong PIN)
            JSONObject data = StandInCloud.data(params);
            JSONObject device = device(state, data.getString("did"));
            if (device.has("pincode") && !device.getString("pincode").equals(data.optString("pincode"))) {
                return new JSONObject().put("ret", -1);
            }
            if (!device.has("p2p_password")) {
                device.put("p2p_password", Long.toHexString(new java.security.SecureRandom().nextLong()));
            }
            return new JSONObject().put("ret", 0).put("p2p_id", device.optString("p2p_id", device.getString("did")))
                    .put("password", device.getString("p2p_password"));
        });
        cloud.register("/device/set_privacy_confirmation", (params, state) -> {
            JSONObject account = state.getJSONObject("account");
            JSONArray privacy = account.optJSONArray("privacy_confirmations");
            if (privacy == null) {
                account.put("privacy_confirmations", privacy = new JSONArray());
            }
            privacy.put(StandInCloud.data(params));
            return null;
        });
    }

    static JSONObject device(JSONObject state, String did) throws CloudException {
        JSONArray devices = state.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device != null && did.equals(device.optString("did"))) {
                return device;
            }
        }
        throw new CloudException(CODE_NOT_FOUND, "no device " + did);
    }

    private static JSONObject child(JSONObject parent, String name) throws JSONException {
        JSONObject child = parent.optJSONObject(name);
        if (child == null) {
            parent.put(name, child = new JSONObject());
        }
        return child;
    }

    private static void merge(JSONObject from, JSONObject into) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    /**
     * miio JSON-RPC {"id","method","params"}: get_prop [names] answers their values in order;
     * set_prop {name: value} or [name, value] and set_&lt;name&gt; [value] change props; any other
     * method must be listed in the device's "actions", whose props it applies.
     */
    private static Object rpc(String did, JSONObject request, JSONObject state) throws CloudException, JSONException {
        JSONObject device = device(state, did);
        if (!device.optBoolean("isOnline", true)) {
            throw new CloudException(CODE_OFFLINE, "device offline");
        }
        JSONObject props = child(device, "props");
        JSONObject before = new JSONObject(props.toString());
        String method = request.getString("method");
        Object params = request.opt("params");
        if (method.equals("get_prop")) {
            JSONArray names = (JSONArray) params;
            JSONArray values = new JSONArray();
            for (int i = 0; i < names.length(); i++) {
                values.put(props.opt(names.getString(i)) == null ? JSONObject.NULL : props.opt(names.getString(i)));
            }
            return values;
        }
        if (method.equals("set_prop") && params instanceof JSONObject) {
            merge((JSONObject) params, props);
        } else if (method.equals("set_prop") && params instanceof JSONArray && ((JSONArray) params).length() == 2) {
            props.put(((JSONArray) params).getString(0), ((JSONArray) params).get(1));
        } else if (method.startsWith("set_") && params instanceof JSONArray && ((JSONArray) params).length() == 1) {
            props.put(method.substring(4), ((JSONArray) params).get(0));
        } else if (device.optJSONObject("actions") != null && device.getJSONObject("actions").has(method)) {
            merge(device.getJSONObject("actions").getJSONObject(method), props);
        } else {
            throw new CloudException(CODE_NOT_FOUND, "unknown method " + method);
        }
        PushHandlers.propsChanged(state, device, before, props);
        return new JSONArray().put("ok");
    }

    /** [{did, siid, piid}] answers [{did, siid, piid, code, value}] from the device's "spec" props. */
    private static JSONArray specGet(JSONArray params, JSONObject state) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < params.length(); i++) {
            JSONObject p = params.getJSONObject(i);
            JSONObject answer = new JSONObject().put("did", p.getString("did")).put("siid", p.getInt("siid")).put("piid", p.getInt("piid"));
            try {
                JSONObject spec = child(device(state, p.getString("did")), "spec");
                String key = p.getInt("siid") + "." + p.getInt("piid");
                if (spec.has(key)) {
                    answer.put("code", 0).put("value", spec.get(key));
                } else {
                    answer.put("code", CODE_NOT_FOUND);
                }
            } catch (CloudException e) {
                answer.put("code", e.code);
            }
            out.put(answer);
        }
        return out;
    }

    /** [{did, siid, piid, value}] sets each known prop, answering [{did, siid, piid, code}]. */
    private static JSONArray specSet(JSONArray params, JSONObject state) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < params.length(); i++) {
            JSONObject p = params.getJSONObject(i);
            JSONObject answer = new JSONObject().put("did", p.getString("did")).put("siid", p.getInt("siid")).put("piid", p.getInt("piid"));
            try {
                JSONObject device = device(state, p.getString("did"));
                JSONObject spec = child(device, "spec");
                String key = p.getInt("siid") + "." + p.getInt("piid");
                if (spec.has(key)) {
                    JSONObject before = new JSONObject(spec.toString());
                    spec.put(key, p.get("value"));
                    PushHandlers.propsChanged(state, device, before, spec);
                    answer.put("code", 0);
                } else {
                    answer.put("code", CODE_NOT_FOUND);
                }
            } catch (CloudException e) {
                answer.put("code", e.code);
            }
            out.put(answer);
        }
        return out;
    }

    /**
     * {did, siid, aiid, in} applies the spec props the device's "spec_actions" lists for "siid.aiid";
     * "out" gives the new values of those in the action's service, [{piid, value}].
     */
    private static JSONObject specAction(JSONObject p, JSONObject state) throws CloudException, JSONException {
        JSONObject device = device(state, p.getString("did"));
        String key = p.getInt("siid") + "." + p.getInt("aiid");
        JSONObject actions = device.optJSONObject("spec_actions");
        if (actions == null || actions.optJSONObject(key) == null) {
            throw new CloudException(CODE_NOT_FOUND, "no action " + key);
        }
        JSONObject spec = child(device, "spec");
        JSONObject before = new JSONObject(spec.toString());
        merge(actions.getJSONObject(key), spec);
        PushHandlers.propsChanged(state, device, before, spec);
        JSONArray out = new JSONArray();
        for (Iterator<String> keys = actions.getJSONObject(key).keys(); keys.hasNext(); ) {
            String[] prop = keys.next().split("\\.");
            if (prop.length == 2 && prop[0].equals(String.valueOf(p.getInt("siid")))) {
                out.put(new JSONObject().put("piid", Integer.parseInt(prop[1])).put("value", spec.get(prop[0] + "." + prop[1])));
            }
        }
        return new JSONObject().put("did", p.getString("did")).put("siid", p.getInt("siid")).put("aiid", p.getInt("aiid"))
                .put("code", 0).put("out", out);
    }

    /** {id} answers the account's public profile (every account field but the secrets). */
    private static JSONObject profile(JSONObject data, JSONObject state) throws CloudException, JSONException {
        JSONObject account = state.getJSONObject("account");
        if (!account.optString("userId").equals(data.optString("id"))) {
            throw new CloudException(CODE_NOT_FOUND, "no user " + data.optString("id"));
        }
        JSONObject profile = new JSONObject(account.toString());
        profile.remove("serviceToken");
        profile.remove("ssecurity");
        profile.remove("privacy_confirmations");
        return profile.put("userid", account.optString("userId"));
    }
}
