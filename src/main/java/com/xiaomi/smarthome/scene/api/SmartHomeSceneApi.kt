/*
 * Fetches scene and template definitions from remote endpoints and turns each JSON reply into
 * typed bean trees. Each public method builds a POST request whose only parameter is a JSON string
 * under the key "data", then hands it to the shared network client with the app context, the RC4
 * crypto option, a parser lambda and the caller's callback. The lambda receives the reply object,
 * or null, and builds the beans bottom-up: payload, then action, then the container, then the
 * root. The object holds no state, so the three calls are independent and may be made in any order
 * or concurrently.
 */
package com.xiaomi.smarthome.scene.api

import com.xiaomi.smarthome.core.SmartHomeClient
import com.xiaomi.smarthome.core.entity.net.Crypto
import com.xiaomi.smarthome.core.entity.net.KeyValuePair
import com.xiaomi.smarthome.core.entity.net.NetRequest
import com.xiaomi.smarthome.frame.AsyncCallback
import com.xiaomi.smarthome.frame.Error
import com.xiaomi.smarthome.scene.bean.template.TemplateAction
import com.xiaomi.smarthome.scene.bean.template.TemplateActionCombine
import com.xiaomi.smarthome.scene.bean.template.TemplateActionGroup
import com.xiaomi.smarthome.scene.bean.template.TemplateInfo
import com.xiaomi.smarthome.scene.bean.v1.SceneInfoActionV1
import com.xiaomi.smarthome.scene.bean.v1.SceneInfoPayloadV1
import com.xiaomi.smarthome.scene.bean.v1.SceneInfoSettingV1
import com.xiaomi.smarthome.scene.bean.v1.SceneInfoV1
import com.xiaomi.smarthome.scene.bean.v2.SceneInfoActionV2
import com.xiaomi.smarthome.scene.bean.v2.SceneInfoPayloadV2
import com.xiaomi.smarthome.scene.bean.v2.SceneInfoPayloadValueV2
import com.xiaomi.smarthome.scene.bean.v2.SceneInfoV2
import org.json.JSONObject

/**
 * Stateless holder of the request builders; every call creates its own builder, parameter list and
 * parser.
 */
object SmartHomeSceneApi {


    /**
     * Requests a scene by numeric id and parses the reply into SceneInfoV1, whose actions sit
     * under setting.action_list.
     */
    fun getSceneInfoV1(sceneId: String, callback: AsyncCallback<SceneInfoV1?, Error>) {
        val builder = NetRequest.Builder().method("POST").path("/v2/scene/get_sceneinfo_by_usid")
        val pairList: MutableList<KeyValuePair> = ArrayList()
        val jsonObject = JSONObject()
        // toLongOrNull sends the id as a JSON number, so "1234" becomes 1234. A non-numeric id
        // such as "abc" gives null, and org.json's put with a null value removes the key, so
        // "data" becomes "{}".
        jsonObject.put("us_id", sceneId.toLongOrNull())
        pairList.add(KeyValuePair("data", jsonObject.toString()))
        // The whole request body travels as this single "data" pair; the endpoint path sets which
        // scene service answers.
        builder.addQueries(pairList)
        val request: NetRequest = builder.build()
        // The lambda passed here is the response parser, and whatever it returns is the typed
        // result for callback. A null reply object makes it return null before any field is read.
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(SmartHomeClient.getAppContext(), request,
                { jsonObject ->
                    if (jsonObject == null) return@sendSmartHomeRequest null
                    // Stays null when the reply has no "setting" object, so callers of SceneInfoV1
                    // must accept a null setting.
                    var settingV1: SceneInfoSettingV1? = null
                    val settingJson = jsonObject.optJSONObject("setting")
                    if (settingJson != null) {
                        val actionList: MutableList<SceneInfoActionV1> = mutableListOf()
                        val actionsJson = settingJson.optJSONArray("action_list")
                        // An absent or empty action_list still yields a setting, with an empty
                        // action list.
                        if (actionsJson != null && actionsJson.length() > 0) {
                            var i = 0
                            var size = actionsJson.length()
                            while (i < size) {
                                // optJSONObject returns null for entries that are not objects, and
                                // those are skipped. For three entries whose middle one is a
                                // string, actionList ends with two actions.
                                val actionJson = actionsJson.optJSONObject(i)
                                if (actionJson != null) {
                                    var payloadV1: SceneInfoPayloadV1? = null
                                    val payloadJson = actionJson.optJSONObject("payload")
                                    if (payloadJson != null) {
                                        val command = payloadJson.optString("command")
                                        // Missing numeric fields default to 0 and missing strings
                                        // to "" under org.json's opt getters, so a payload never
                                        // fails on an absent key.
                                        val delayTime = payloadJson.optLong("delay_time")
                                        val did = payloadJson.optString("did")
                                        val tempId = payloadJson.optLong("tempId")
                                        val totalLength = payloadJson.optLong("total_length")
                                        val value = payloadJson.optString("value")
                                        payloadV1 = SceneInfoPayloadV1(command, delayTime, did, tempId, totalLength, value)
                                    }
                                    // The action is kept even when payloadV1 is null, so an action
                                    // without "payload" still appears in the list.
                                    val actionV1 = SceneInfoActionV1(actionJson.optLong("id"), actionJson.optString("keyName"),
                                            actionJson.optString("model"), actionJson.optString("name"),
                                            actionJson.optInt("type"), payloadV1)
                                    actionList.add(actionV1)
                                }
                                i++
                            }
                        }
                        // common_use and enable are read as strings here, so a JSON boolean true
                        // arrives as "true". The V2 parser reads the same flags as booleans.
                        settingV1 = SceneInfoSettingV1(actionList, settingJson.optString("common_use"), settingJson.optString("enable"))
                    }
                    // Top-level fields default to 0 or "" when absent, so a reply of {} still
                    // produces a SceneInfoV1 with id 0 and a null setting.
                    val sceneInfoV1 = SceneInfoV1(jsonObject.optLong("us_id"), jsonObject.optInt("type"),
                            jsonObject.optInt("status"), jsonObject.optString("name"), settingV1)
                    sceneInfoV1
                }, Crypto.RC4, callback)
    }


    /**
     * Requests a scene by string id from the app scene service and parses it into SceneInfoV2,
     * with actions under scene_action.actions.
     */
    fun getSceneInfoV2(sceneId: String, callback: AsyncCallback<SceneInfoV2?, Error>) {
        val builder = NetRequest.Builder().method("POST").path("/appgateway/miot/appsceneservice/AppSceneService/GetSceneInfo")
        val pairList: MutableList<KeyValuePair> = ArrayList()
        val jsonObject = JSONObject()
        // The id is sent as a string, unlike the V1 call, so no numeric conversion is done and no
        // key can drop out.
        jsonObject.put("scene_id", sceneId)
        jsonObject.put("value_format", 1)
        pairList.add(KeyValuePair("data", jsonObject.toString()))
        builder.addQueries(pairList)
        val request: NetRequest = builder.build()
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(SmartHomeClient.getAppContext(), request,
                { jsonObject ->
                    if (jsonObject == null) return@sendSmartHomeRequest null
                    // Created before the null checks, so SceneInfoV2 always receives a list. A
                    // missing scene_action gives an empty list rather than null.
                    val actionList: MutableList<SceneInfoActionV2> = mutableListOf()
                    val sceneActionJson = jsonObject.optJSONObject("scene_action")
                    if (sceneActionJson != null) {
                        val actionsJson = sceneActionJson.optJSONArray("actions")
                        if (actionsJson != null && actionsJson.length() > 0) {
                            var i = 0
                            var size = actionsJson.length()
                            while (i < size) {
                                val actionJson = actionsJson.optJSONObject(i)
                                if (actionJson != null) {
                                    var payloadV2: SceneInfoPayloadV2? = null
                                    // The payload key here is "payload_json", not "payload" as in
                                    // V1. An action without it keeps a null payloadV2.
                                    val payloadJson = actionJson.optJSONObject("payload_json")
                                    if (payloadJson != null) {
                                        val valueList: MutableList<SceneInfoPayloadValueV2> = mutableListOf()
                                        val valuesJson = payloadJson.optJSONArray("value")
                                        // Each payload's "value" array is walked like the outer
                                        // actions. Non-object entries are skipped, and a missing
                                        // array leaves valueList empty but non-null.
                                        if (valuesJson != null && valuesJson.length() > 0) {
                                            var j = 0
                                            var valueSize = valuesJson.length()
                                            while (j < valueSize) {
                                                val valueJson = valuesJson.optJSONObject(j)
                                                if (valueJson != null) {
                                                    val did = valueJson.optString("did")
                                                    val piid = valueJson.optInt("piid")
                                                    val siid = valueJson.optInt("siid")
                                                    // Each entry keeps did, piid and siid as sent, with
                                                    // 0 or "" for missing keys. No check ties these
                                                    // values to the payload's own did.
                                                    valueList.add(SceneInfoPayloadValueV2(did, piid, siid))
                                                }
                                                j++
                                            }
                                        }
                                        val command = payloadJson.optString("command")
                                        val delayTime = payloadJson.optLong("delay_time")
                                        val deviceName = payloadJson.optString("device_name")
                                        val did = payloadJson.optString("did")
                                        val model = payloadJson.optString("model")
                                        payloadV2 = SceneInfoPayloadV2(command, delayTime, deviceName, did, model, valueList)
                                    }
                                    // group_id and order are copied as given. The list keeps
                                    // server order and is not sorted by order here.
                                    val actionV2 = SceneInfoActionV2(actionJson.optLong("group_id"), actionJson.optLong("id"),
                                            actionJson.optInt("order"), actionJson.optInt("type"), actionJson.optString("name"), payloadV2)
                                    actionList.add(actionV2)
                                }
                                i++
                            }
                        }
                    }
                    // enable and common_use default to false when absent or not boolean-like under
                    // optBoolean.
                    val sceneInfoV2 = SceneInfoV2(jsonObject.optString("scene_id"), jsonObject.optString("uid"),
                            jsonObject.optString("home_id"), jsonObject.optString("name"), jsonObject.optString("template_id"),
                            jsonObject.optInt("type"), jsonObject.optBoolean("enable"), jsonObject.optBoolean("common_use"), actionList)
                    sceneInfoV2
                }, Crypto.RC4, callback)
    }


    /**
     * Requests a template by id and parses it into TemplateInfo, whose action holds separate group
     * and combine lists.
     */
    fun getTemplateInfo(templateId: String, callback: AsyncCallback<TemplateInfo?, Error>) {
        val builder = NetRequest.Builder().method("POST").path("/appgateway/miot/appsceneservice/AppSceneService/GetTemplateInfo")
        val pairList: MutableList<KeyValuePair> = ArrayList()
        val jsonObject = JSONObject()
        jsonObject.put("template_id", templateId)
        // max_version and value_format are fixed request values sent with every template query.
        jsonObject.put("max_version", "7.0")
        jsonObject.put("value_format", 1)
        pairList.add(KeyValuePair("data", jsonObject.toString()))
        builder.addQueries(pairList)
        val request: NetRequest = builder.build()
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(SmartHomeClient.getAppContext(), request,
                { jsonObject ->
                    if (jsonObject == null) return@sendSmartHomeRequest null
                    // Both lists start empty and are always passed to TemplateAction, even when
                    // the reply has no "action" object.
                    val groupList: ArrayList<TemplateActionGroup> = arrayListOf()
                    val combineList: ArrayList<TemplateActionCombine> = arrayListOf()
                    // group_list and combine_list are both read from this one object but parsed
                    // independently, so either may be empty while the other is filled.
                    val actionJson = jsonObject.optJSONObject("action")
                    if (actionJson != null) {
                        val groupsJson = actionJson.optJSONArray("group_list")
                        if (groupsJson != null && groupsJson.length() > 0) {
                            var i = 0
                            var size = groupsJson.length()
                            while (i < size) {
                                val groupJson = groupsJson.optJSONObject(i)
                                if (groupJson != null) {
                                    // Each group carries a combine_id, and each combine has one
                                    // too. No matching between them is done here, and both lists
                                    // keep server order.
                                    val group = TemplateActionGroup(groupJson.optLong("id"), groupJson.optLong("style_id"),
                                            groupJson.optString("desc"), groupJson.optLong("combine_id"))
                                    groupList.add(group)
                                }
                                i++
                            }
                        }
                        // A missing combine_list leaves combineList empty without affecting the
                        // groups already parsed.
                        val combinesJson = actionJson.optJSONArray("combine_list")
                        if (combinesJson != null && combinesJson.length() > 0) {
                            var i = 0
                            var size = combinesJson.length()
                            while (i < size) {
                                val combineJson = combinesJson.optJSONObject(i)
                                if (combineJson != null) {
                                    // Non-object entries are skipped. For example,
                                    // [{"combine_id":5}, null] yields a single combine with id 5
                                    // and empty name and icon strings.
                                    val combine = TemplateActionCombine(combineJson.optLong("combine_id"),
                                            combineJson.optString("combine_name"), combineJson.optString("combine_icon"))
                                    combineList.add(combine)
                                }
                                i++
                            }
                        }
                    }
                    // Every string field falls back to "" and enable to false. The action lists
                    // come from the loops above, never from a null.
                    val templateInfo = TemplateInfo(jsonObject.optString("template_id"), jsonObject.optString("version"),
                            jsonObject.optString("short_desc"), jsonObject.optString("desc"), jsonObject.optString("name"),
                            jsonObject.optString("logo_url"), jsonObject.optString("picture_url"), jsonObject.optBoolean("enable"),
                            TemplateAction(groupList, combineList))
                    templateInfo
                }, Crypto.RC4, callback)
    }

}
