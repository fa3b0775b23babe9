/*
 * Each public call builds a small JSON object and hands it to send. send posts it as the data
 * query to the scene service path plus a method name, through the network client with RC4 crypto,
 * and returns the AsyncHandle that can cancel the request. The lambda given to send turns the
 * answer's JSON into beans, and the callback receives that result or an Error. The list parsers
 * treat a missing array as empty. An array element that is not an object makes getJSONObject
 * throw, whereas parseTemplate uses optJSONObject and skips such site entries.
 */
package com.xiaomi.smarthome.core.scene;

import android.content.Context;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.scene.bean.FreqScene;
import com.xiaomi.smarthome.core.scene.bean.RecommendScene;
import com.xiaomi.smarthome.core.scene.bean.RoomScene;
import com.xiaomi.smarthome.core.scene.bean.TemplateScene;
import com.xiaomi.smarthome.core.scene.bean.TemplateSite;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A home's scenes from the cloud's scene service: the quick scenes and recommended templates of the
 * whole home and of each room, and running a scene.
 */
public class SceneListApi {
    /**
     * Method names are appended directly after this path, so the trailing slash is required.
     */
    private static final String SCENE_SERVICE = "/appgateway/miot/appsceneservice/AppSceneService/";

    /**
     * {"home_id","owner_id"} answers {"recommend_list":[{"room_type","room_id","template_list":
     * [{"template_id","template_type","name","logo_url","qr_code","site_list":[{"site_type",
     * "site_id","site_name"}]}]}]}.
     */
    public AsyncHandle getRecommendSceneList(Context context, String homeId, String ownerId,
                                             AsyncCallback<List<RecommendScene>, Error> callback) {
        // homeData builds the body; the lambda runs once on the answer's JSON.
        return send(context, "GetRecommendTemplateList", homeData(homeId, ownerId), json -> {
            List<RecommendScene> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("recommend_list");
            // A missing recommend_list yields an empty list rather than an error.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                RecommendScene recommendScene = new RecommendScene();
                // A missing room_type reads as 0 and a missing room_id as an empty string.
                recommendScene.roomType = item.optInt("room_type");
                recommendScene.roomId = item.optString("room_id");
                JSONArray templates = item.optJSONArray("template_list");
                // A room without template_list is still added, with an empty sceneList.
                for (int j = 0; templates != null && j < templates.length(); j++) {
                    recommendScene.sceneList.add(parseTemplate(templates.getJSONObject(j)));
                }
                list.add(recommendScene);
            }
            return list;
        }, callback);
    }

    /**
     * {"home_id","owner_id"} answers {"room_scenes":[{"room_type","room_id","scene_list":
     * [{"scene_id","name","type","icon_url","update_time","template_id"}]}]}.
     */
    public AsyncHandle getSpeedySceneList(Context context, String homeId, String ownerId,
                                          AsyncCallback<List<RoomScene>, Error> callback) {
        return send(context, "GetSpeedySceneList", homeData(homeId, ownerId), json -> {
            List<RoomScene> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("room_scenes");
            // A missing room_scenes array gives an empty list. A room with no scene_list still
            // appears, with no scenes.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                RoomScene roomScene = new RoomScene();
                roomScene.roomType = item.optInt("room_type");
                roomScene.roomId = item.optString("room_id");
                JSONArray scenes = item.optJSONArray("scene_list");
                for (int j = 0; scenes != null && j < scenes.length(); j++) {
                    JSONObject scene = scenes.getJSONObject(j);
                    // Absent string fields become empty strings and an absent type becomes 0, in
                    // the order FreqScene's constructor takes them.
                    roomScene.sceneList.add(new FreqScene(scene.optString("scene_id"), scene.optString("name"),
                            scene.optInt("type"), scene.optString("icon_url"), scene.optString("update_time"),
                            scene.optString("template_id")));
                }
                list.add(roomScene);
            }
            return list;
        }, callback);
    }

    /**
     * {"scene_id","scene_type"}: the cloud runs the scene's actions; success answers true.
     */
    public AsyncHandle runNewScene(Context context, long sceneId, int sceneType,
                                   AsyncCallback<Boolean, Error> callback) {
        JSONObject data = new JSONObject();
        try {
            // The id travels as a decimal string, e.g. 42 becomes "42", while scene_type stays a
            // number.
            data.put("scene_id", String.valueOf(sceneId));
            data.put("scene_type", sceneType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parser ignores the answer body, so any answer that reaches the parser counts as
        // success.
        return send(context, "RunScene", data, json -> true, callback);
    }

    /**
     * With a null homeId or ownerId, the key is left out, because Android's JSONObject.put with a
     * null value removes the mapping.
     */
    private static JSONObject homeData(String homeId, String ownerId) {
        JSONObject data = new JSONObject();
        try {
            data.put("home_id", homeId);
            data.put("owner_id", ownerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Missing string fields become empty strings and missing numbers 0. siteList stays null when
     * site_list is absent and is an empty list when the array is empty, so the two cases stay
     * distinct.
     */
    private static TemplateScene parseTemplate(JSONObject json) {
        TemplateScene template = new TemplateScene();
        template.templateId = json.optLong("template_id");
        template.templateType = json.optInt("template_type");
        template.name = json.optString("name");
        template.logoUrl = json.optString("logo_url");
        template.qrCode = json.optString("qr_code");
        JSONArray sites = json.optJSONArray("site_list");
        if (sites != null) {
            template.siteList = new ArrayList<>();
            for (int i = 0; i < sites.length(); i++) {
                // Entries that are not objects are skipped silently instead of failing the whole
                // answer.
                JSONObject siteJson = sites.optJSONObject(i);
                if (siteJson != null) {
                    TemplateSite site = new TemplateSite();
                    site.siteType = siteJson.optInt("site_type");
                    site.siteId = siteJson.optLong("site_id");
                    site.siteName = siteJson.optString("site_name");
                    template.siteList.add(site);
                }
            }
        }
        return template;
    }

    /**
     * Shared by all three requests: a POST with one data query holding the JSON text, sent with
     * RC4 crypto. The caller's context and callback are passed through untouched.
     */
    private static <R> AsyncHandle send(Context context, String method, JSONObject data, JsonParser<R> parser,
                                        AsyncCallback<R, Error> callback) {
        List<KeyValuePair> queries = new ArrayList<>();
        queries.add(new KeyValuePair("data", data.toString()));
        NetRequest request = new NetRequest.Builder().method("POST").path(SCENE_SERVICE + method)
                .addQueries(queries).build();
        // The handle comes straight from the network client, so what cancel does is decided there.
        return SmartHomeClient.getNetworkClient().sendSmartHomeRequest(context, request, parser, Crypto.RC4, callback);
    }
}
