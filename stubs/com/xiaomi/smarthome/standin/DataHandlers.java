// Stand-in cloud handlers (part of StandInCloud): the account's data. Device list, home list with
// rooms and the homes' device/room orders, home environment (averaged from the sensor props of the
// devices in each room), product config pull, scene lists and scene run (which applies the scene's
// actions to its devices' props), consumables and their reset. All answers are built from the state.
package com.xiaomi.smarthome.standin;

import com.xiaomi.smarthome.standin.StandInCloud.CloudException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class DataHandlers {
    static final String SCENE_SERVICE = "/appgateway/miot/appsceneservice/AppSceneService/";
    /** Keys of a state device that are the cloud's own, not part of a device listing. */
    private static final List<String> DEVICE_STATE_KEYS = Arrays.asList("props", "actions", "spec", "spec_actions", "extra_data");

    private DataHandlers() {
    }

    static void registerAll(StandInCloud cloud) {
        cloud.register("/v2/home/device_list", (params, state) -> deviceList(StandInCloud.data(params), state));
        cloud.register("/v2/homeroom/get_home_list", (params, state) -> homeList(StandInCloud.data(params), state));
        cloud.register("/v2/homeroom/get_home_order", (params, state) -> homeOrders(StandInCloud.data(params), state));
        cloud.register("/smh/get_home_env_data", (params, state) -> homeEnv(home(state, StandInCloud.data(params).getString("home_id")), state));
        cloud.register("/v2/productconfig/single_pull", (params, state) -> productConfig(StandInCloud.data(params), state));
        cloud.register(SCENE_SERVICE + "GetSpeedySceneList", (params, state) -> speedyScenes(home(state, StandInCloud.data(params).getString("home_id")), state));
        cloud.register(SCENE_SERVICE + "GetRecommendTemplateList", (params, state) -> recommendScenes(home(state, StandInCloud.data(params).getString("home_id")), state));
        cloud.register(SCENE_SERVICE + "RunScene", (params, state) -> runScene(StandInCloud.data(params).getString("scene_id"), state));
        cloud.register("/v2/home/standard_consumable_items", (params, state) -> consumables(StandInCloud.data(params), state));
        cloud.register("/v2/home/consume_reset", (params, state) -> consumeReset(StandInCloud.data(params), state));
    }

    private static JSONArray array(JSONObject json, String name) {
        JSONArray array = json.optJSONArray(name);
        return array == null ? new JSONArray() : array;
    }

    private static String userId(JSONObject state) throws JSONException {
        return state.getJSONObject("account").optString("userId");
    }

    static JSONObject home(JSONObject state, String homeId) throws CloudException {
        JSONArray homes = array(state, "homes");
        for (int i = 0; i < homes.length(); i++) {
            if (homeId.equals(homes.optJSONObject(i).optString("id"))) {
                return homes.optJSONObject(i);
            }
        }
        throw new CloudException(DeviceHandlers.CODE_NOT_FOUND, "no home " + homeId);
    }

    /** The dids a home places: its own and its rooms'. */
    private static Set<String> homeDids(JSONObject home) {
        Set<String> dids = new LinkedHashSet<>();
        JSONArray own = array(home, "dids");
        for (int i = 0; i < own.length(); i++) {
            dids.add(own.optString(i));
        }
        JSONArray rooms = array(home, "roomlist");
        for (int i = 0; i < rooms.length(); i++) {
            JSONArray roomDids = array(rooms.optJSONObject(i), "dids");
            for (int j = 0; j < roomDids.length(); j++) {
                dids.add(roomDids.optString(j));
            }
        }
        return dids;
    }

    private static String roomOf(JSONObject home, String did) {
        JSONArray rooms = array(home, "roomlist");
        for (int i = 0; i < rooms.length(); i++) {
            JSONArray roomDids = array(rooms.optJSONObject(i), "dids");
            for (int j = 0; j < roomDids.length(); j++) {
                if (did.equals(roomDids.optString(j))) {
                    return rooms.optJSONObject(i).optString("id");
                }
            }
        }
        return "";
    }

    private static JSONObject listing(JSONObject device) throws JSONException {
        JSONObject out = new JSONObject(device.toString());
        for (String key : DEVICE_STATE_KEYS) {
            out.remove(key);
        }
        return out;
    }

    /**
     * The devices of homes shared to the account are listed under their home id when asked for;
     * every other device of the state is the account's own.
     */
    private static JSONObject deviceList(JSONObject data, JSONObject state) throws CloudException, JSONException {
        String userId = userId(state);
        Set<String> sharedDids = new LinkedHashSet<>();
        JSONArray homes = array(state, "homes");
        for (int i = 0; i < homes.length(); i++) {
            if (!userId.equals(homes.getJSONObject(i).optString("uid"))) {
                sharedDids.addAll(homeDids(homes.getJSONObject(i)));
            }
        }
        JSONArray list = new JSONArray();
        JSONArray devices = array(state, "devices");
        for (int i = 0; i < devices.length(); i++) {
            if (!sharedDids.contains(devices.getJSONObject(i).optString("did"))) {
                list.put(listing(devices.getJSONObject(i)));
            }
        }
        JSONObject shareHomeDevices = new JSONObject();
        JSONArray shareHomes = array(data, "share_homes");
        for (int i = 0; i < shareHomes.length(); i++) {
            JSONObject home = home(state, shareHomes.getJSONObject(i).getString("home_id"));
            if (userId.equals(home.optString("uid"))) {
                continue;
            }
            JSONArray homeDevices = new JSONArray();
            for (String did : homeDids(home)) {
                homeDevices.put(listing(DeviceHandlers.device(state, did)));
            }
            shareHomeDevices.put(home.getString("id"), homeDevices);
        }
        return new JSONObject().put("list", list).put("share_home_devices", shareHomeDevices);
    }

    private static JSONObject homeList(JSONObject data, JSONObject state) throws JSONException {
        String userId = userId(state);
        JSONArray own = new JSONArray();
        JSONArray shared = new JSONArray();
        JSONArray homes = array(state, "homes");
        for (int i = 0; i < homes.length(); i++) {
            JSONObject home = homes.getJSONObject(i);
            (userId.equals(home.optString("uid")) ? own : shared).put(home);
        }
        JSONObject out = new JSONObject().put("homelist", own);
        return data.optBoolean("fetch_share") ? out.put("share_home_list", shared) : out;
    }

    /** The stored order of each asked home the state knows ("home_orders" by home id). */
    private static JSONObject homeOrders(JSONObject data, JSONObject state) throws CloudException, JSONException {
        JSONArray out = new JSONArray();
        JSONObject orders = state.optJSONObject("home_orders");
        JSONArray homes = array(data, "homes");
        for (int i = 0; i < homes.length(); i++) {
            String homeId = home(state, homes.getJSONObject(i).getString("home_id")).getString("id");
            JSONObject order = orders == null ? null : orders.optJSONObject(homeId);
            if (order != null) {
                out.put(new JSONObject(order.toString()).put("home_id", homeId));
            }
        }
        return new JSONObject().put("home_orders", out);
    }

    /** Averages of the "temperature", "humidity" and "pm25" props of the given devices. */
    private static JSONObject envInfo(Iterable<String> dids, JSONObject state) throws JSONException {
        String[][] keys = {{"temperature", "temp"}, {"humidity", "hum"}, {"pm25", "pm25"}};
        JSONObject env = new JSONObject();
        for (String[] key : keys) {
            double sum = 0;
            int count = 0;
            for (String did : dids) {
                JSONObject props;
                try {
                    props = DeviceHandlers.device(state, did).optJSONObject("props");
                } catch (CloudException e) {
                    continue;
                }
                if (props != null && props.has(key[0])) {
                    sum += props.getDouble(key[0]);
                    count++;
                }
            }
            if (count > 0) {
                double average = Math.round(sum / count * 10) / 10.0;
                env.put(key[1], average == Math.rint(average) ? String.valueOf((long) average) : String.valueOf(average));
            }
        }
        return env;
    }

    private static JSONObject homeEnv(JSONObject home, JSONObject state) throws JSONException {
        JSONArray roomData = new JSONArray();
        JSONArray rooms = array(home, "roomlist");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            JSONObject item = new JSONObject().put("room_id", room.optString("id")).put("room_name", room.optString("name"));
            Set<String> dids = new LinkedHashSet<>();
            for (int j = 0; j < array(room, "dids").length(); j++) {
                dids.add(array(room, "dids").optString(j));
            }
            JSONObject env = envInfo(dids, state);
            if (env.length() > 0) {
                item.put("env_info", env);
            }
            roomData.put(item);
        }
        return new JSONObject().put("home_data", new JSONObject().put("env_info", envInfo(homeDids(home), state)))
                .put("room_data", roomData);
    }

    /** For each asked model the state has under "products": the model and the asked keys it has. */
    private static JSONArray productConfig(JSONObject data, JSONObject state) throws JSONException {
        JSONObject products = state.optJSONObject("products");
        JSONArray models = array(data, "models");
        JSONArray keys = array(data, "keys");
        JSONArray out = new JSONArray();
        for (int i = 0; i < models.length(); i++) {
            JSONObject product = products == null ? null : products.optJSONObject(models.getString(i));
            if (product == null) {
                continue;
            }
            JSONObject item = new JSONObject().put("model", models.getString(i));
            for (int j = 0; j < keys.length(); j++) {
                if (product.has(keys.getString(j))) {
                    item.put(keys.getString(j), product.get(keys.getString(j)));
                }
            }
            out.put(item);
        }
        return out;
    }

    private static JSONObject freqScene(JSONObject scene) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"scene_id", "name", "type", "icon_url", "update_time", "template_id"}) {
            out.put(key, scene.opt(key));
        }
        return out;
    }

    /** The home's scenes (room_type 1), then each room's scenes (room_type 2). */
    private static JSONObject speedyScenes(JSONObject home, JSONObject state) throws JSONException {
        JSONArray scenes = array(state, "scenes");
        JSONArray homeScenes = new JSONArray();
        for (int i = 0; i < scenes.length(); i++) {
            if (home.getString("id").equals(scenes.getJSONObject(i).optString("home_id"))) {
                homeScenes.put(freqScene(scenes.getJSONObject(i)));
            }
        }
        JSONArray out = new JSONArray().put(new JSONObject().put("room_type", 1).put("room_id", "").put("scene_list", homeScenes));
        JSONArray rooms = array(home, "roomlist");
        for (int i = 0; i < rooms.length(); i++) {
            String roomId = rooms.getJSONObject(i).optString("id");
            JSONArray roomScenes = new JSONArray();
            for (int j = 0; j < scenes.length(); j++) {
                JSONObject scene = scenes.getJSONObject(j);
                if (home.getString("id").equals(scene.optString("home_id")) && roomId.equals(scene.optString("room_id"))) {
                    roomScenes.put(freqScene(scene));
                }
            }
            out.put(new JSONObject().put("room_type", 2).put("room_id", roomId).put("scene_list", roomScenes));
        }
        return new JSONObject().put("room_scenes", out);
    }

    private static boolean hasSite(JSONObject template, int siteType, String siteId) {
        JSONArray sites = template.optJSONArray("site_list");
        if (sites == null) {
            return siteType == 1;
        }
        for (int i = 0; i < sites.length(); i++) {
            JSONObject site = sites.optJSONObject(i);
            if (site.optInt("site_type") == siteType && (siteId == null || siteId.equals(site.optString("site_id")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The templates ("scene_templates") for the whole home: those with a home site or no sites;
     * for each room: those with a room site naming it.
     */
    private static JSONObject recommendScenes(JSONObject home, JSONObject state) throws JSONException {
        JSONArray templates = array(state, "scene_templates");
        JSONArray homeTemplates = new JSONArray();
        for (int i = 0; i < templates.length(); i++) {
            if (hasSite(templates.getJSONObject(i), 1, null)) {
                homeTemplates.put(templates.getJSONObject(i));
            }
        }
        JSONArray out = new JSONArray().put(new JSONObject().put("room_type", 1).put("room_id", "").put("template_list", homeTemplates));
        JSONArray rooms = array(home, "roomlist");
        for (int i = 0; i < rooms.length(); i++) {
            String roomId = rooms.getJSONObject(i).optString("id");
            JSONArray roomTemplates = new JSONArray();
            for (int j = 0; j < templates.length(); j++) {
                if (hasSite(templates.getJSONObject(j), 2, roomId)) {
                    roomTemplates.put(templates.getJSONObject(j));
                }
            }
            out.put(new JSONObject().put("room_type", 2).put("room_id", roomId).put("template_list", roomTemplates));
        }
        return new JSONObject().put("recommend_list", out);
    }

    /** Applies each action's "props" and "spec" values to its device. */
    private static JSONObject runScene(String sceneId, JSONObject state) throws CloudException, JSONException {
        JSONArray scenes = array(state, "scenes");
        for (int i = 0; i < scenes.length(); i++) {
            JSONObject scene = scenes.getJSONObject(i);
            if (!sceneId.equals(scene.optString("scene_id"))) {
                continue;
            }
            JSONArray actions = array(scene, "actions");
            for (int j = 0; j < actions.length(); j++) {
                JSONObject action = actions.getJSONObject(j);
                JSONObject device = DeviceHandlers.device(state, action.getString("did"));
                for (String part : new String[]{"props", "spec"}) {
                    JSONObject values = action.optJSONObject(part);
                    if (values == null) {
                        continue;
                    }
                    if (device.optJSONObject(part) == null) {
                        device.put(part, new JSONObject());
                    }
                    JSONObject before = new JSONObject(device.getJSONObject(part).toString());
                    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        device.getJSONObject(part).put(key, values.get(key));
                    }
                    PushHandlers.propsChanged(state, device, before, device.getJSONObject(part));
                }
            }
            return new JSONObject().put("scene_id", sceneId).put("actions", actions.length());
        }
        throw new CloudException(DeviceHandlers.CODE_NOT_FOUND, "userScene not exists");
    }

    /** 1 enough, 2 unknown (no value), 3 running low (under 10%), 4 used up. */
    private static int consumeState(String value) {
        if (value.isEmpty()) {
            return 2;
        }
        int percent = Integer.parseInt(value);
        return percent <= 0 ? 4 : percent < 10 ? 3 : 1;
    }

    /**
     * The consumables ("consumables": [{did, is_ignore, details}]) of the home's devices, grouped
     * into items by state: running low (with used up), enough, unknown. Ignored devices are left
     * out and counted when filter_ignore is set.
     */
    private static JSONObject consumables(JSONObject data, JSONObject state) throws CloudException, JSONException {
        JSONObject home = home(state, data.getString("home_id"));
        Set<String> dids = homeDids(home);
        JSONArray asked = data.optJSONArray("dids");
        if (asked != null) {
            Set<String> only = new LinkedHashSet<>();
            for (int i = 0; i < asked.length(); i++) {
                only.add(asked.getString(i));
            }
            dids.retainAll(only);
        }
        int[] itemStates = {3, 1, 2};
        JSONArray items = new JSONArray();
        JSONArray consumables = array(state, "consumables");
        for (int itemState : itemStates) {
            JSONArray consumesData = new JSONArray();
            int count = 0;
            int ignoreCount = 0;
            for (int i = 0; i < consumables.length(); i++) {
                JSONObject entry = consumables.getJSONObject(i);
                String did = entry.getString("did");
                if (!dids.contains(did)) {
                    continue;
                }
                JSONArray details = new JSONArray();
                JSONArray all = array(entry, "details");
                for (int j = 0; j < all.length(); j++) {
                    JSONObject detail = new JSONObject(all.getJSONObject(j).toString());
                    int detailState = consumeState(detail.optString("value"));
                    if (detailState == itemState || (itemState == 3 && detailState == 4)) {
                        details.put(detail.put("state", detailState));
                    }
                }
                if (details.length() == 0) {
                    continue;
                }
                if (entry.optBoolean("is_ignore") && data.optBoolean("filter_ignore")) {
                    ignoreCount += details.length();
                    continue;
                }
                JSONObject device = DeviceHandlers.device(state, did);
                consumesData.put(new JSONObject().put("did", did).put("model", device.optString("model"))
                        .put("name", device.optString("name")).put("room_id", roomOf(home, did))
                        .put("is_online", device.optBoolean("isOnline", true)).put("is_ignore", entry.optBoolean("is_ignore"))
                        .put("ble_gateway", false).put("skip_rpc", false)
                        .put("time_stamp", System.currentTimeMillis() / 1000).put("details", details));
                count += details.length();
            }
            if (count > 0 || ignoreCount > 0) {
                items.put(new JSONObject().put("state", itemState).put("count", count)
                        .put("ignore_count", ignoreCount).put("consumes_data", consumesData));
            }
        }
        return new JSONObject().put("items", items);
    }

    /** Sets the device's consumable with this prop back to full. */
    private static JSONObject consumeReset(JSONObject data, JSONObject state) throws CloudException, JSONException {
        JSONArray consumables = array(state, "consumables");
        for (int i = 0; i < consumables.length(); i++) {
            JSONObject entry = consumables.getJSONObject(i);
            if (!data.getString("did").equals(entry.optString("did"))) {
                continue;
            }
            JSONArray details = array(entry, "details");
            for (int j = 0; j < details.length(); j++) {
                JSONObject detail = details.getJSONObject(j);
                if (data.getString("prop").equals(detail.optString("prop"))) {
                    detail.put("value", "100").put("left_time", detail.optString("total_life"))
                            .put("update_time", System.currentTimeMillis() / 1000);
                    return new JSONObject().put("did", data.getString("did")).put("prop", data.getString("prop"));
                }
            }
        }
        throw new CloudException(DeviceHandlers.CODE_NOT_FOUND, "no consumable " + data.optString("prop"));
    }
}
