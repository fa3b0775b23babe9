/*
 * Fetches a camera's preset and custom reply entries from the smart-home cloud API, caches each
 * list in a shared field, and sends a chosen reply to the device. Each fetch returns its cached
 * list at once if one is set. Otherwise it sends a GET with JSON parameters and parses
 * data.resultList, where each item's desc is itself a JSON string. Preset names are replaced
 * through map, while custom names are kept as stored. msgReply turns one entry into a JSON array
 * and passes it to a device method with a parser that returns the raw text.
 */
package com.xiaomi.smarthome.camera.ctrl.msgreply

import app.av.ApiHolder
import com.velvavio.camera.CameraDevice
import com.xiaomi.smarthome.camera.ctrl.core.logd
import com.xiaomi.smarthome.device.api.Callback
import com.xiaomi.smarthome.device.api.Parser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MsgReplyRequest {

    private const val PREFIX = "business.smartcamera"

    private const val PresetReply = "/common/app/data/v2/preDataGet"

    private const val CustomReply = "/common/app/data/scan"

    /**
     * Null means not fetched yet. A list is stored only after a full successful parse and is reset
     * by MsgReplyManager.clear.
     */
    var presetList: List<MsgData>? = null
    var customList: List<MsgData>? = null
    private const val MSG_REPLY_DEF = "camera_common_data_msg_reply"
    fun getPresetReply(did: String, callback: Callback<List<MsgData>>) {

        // Only null triggers a request, so a cached empty list also counts as a hit.
        presetList?.let {
            callback.onSuccess(presetList)
            return
        }

        val params = JSONObject()
        // A JSONException from put is swallowed, and the request goes out with whatever was added
        // before it.
        try {
            params.put("did", did)
            params.put("type", "AUDIO")
            params.put("region", "CN")
        } catch (e: JSONException) {
        }

        ApiHolder.getApi().callSmartHomeApi("", PREFIX, PresetReply, "GET", params.toString(), object : Callback<JSONObject> {


            override fun onFailure(error: Int, errorInfo: String?) {
                logd("MsgReplyRequest onFailure $error $errorInfo")
                // The server's error code is only logged; the caller always gets -2.
                callback.onFailure(-2, "info:$errorInfo")
            }

            override fun onSuccess(result: JSONObject) {
                try {
                    // optInt returns 0 when "code" is missing, so such a response is treated as
                    // success.
                    if (result.optInt("code") == 0) {
                        val resultList = arrayListOf<MsgData>()
                        logd("MsgReplyRequest onSuccess $result")
                        // A missing data or resultList makes the next call throw. The catch below
                        // reports that as -1.
                        val array = result.optJSONObject("data").optJSONArray("resultList")
                        val length = array.length()

                        // With length 0 the range is empty, and an empty list is cached.
                        for (i in 0..length - 1) {
                            val item = array.getJSONObject(i)

                            val desc = item.optString("desc")

                            // For example, desc {"name":"qingshaodengyixia","type":"AUDIO"} yields
                            // that name and type AUDIO. A desc that is not valid JSON fails the
                            // whole fetch with -1.
                            val descObj = JSONObject(desc)

                            val name = descObj.optString("name")

                            // A name missing from map makes the !! throw. One unknown preset then
                            // fails the whole fetch with -1 and leaves presetList null.
                            val showName = map[name]

                            val data = MsgData(showName!!)
                            data.type = descObj.optString("type")
                            data.itemId = item.optLong("itemId")

                            resultList.add(data)


                        }

                        // The cache is set before the callback, so MsgReplyManager can read it
                        // inside onSuccess.
                        presetList = resultList

                        callback.onSuccess(presetList)

                    } else {
                        callback.onFailure(result.optInt("code"), "code error")
                    }

                } catch (e: Exception) {
                    callback.onFailure(-1, "tran error $e")
                }
            }
        }, Parser.DEFAULT_PARSER)

    }

    fun getCustomReply(did: String, callback: Callback<List<MsgData>>) {

        customList?.let {
            callback.onSuccess(customList)
            return
        }


        val params = JSONObject()
        try {
            params.put("did", did)
            params.put("type", "AUDIO")
            params.put("startItemId", "0")
            // Only items from start id 0 with limit 5 are requested, and no further pages are
            // fetched.
            params.put("limit", 5)
            params.put("region", "CN")
        } catch (e: JSONException) {
        }

        ApiHolder.getApi().callSmartHomeApi("", PREFIX, CustomReply, "GET", params.toString(), object : Callback<JSONObject> {
            // The failure is logged and passed on to the callback.
            override fun onFailure(error: Int, errorInfo: String?) {
                logd("MsgReplyRequest getCustomReply onFailure $errorInfo")
                // Unlike the preset fetch, the server's own error code is passed on unchanged.
                callback.onFailure(error, errorInfo)

            }

            override fun onSuccess(result: JSONObject) {
                try {
                    if (result.optInt("code") == 0) {
                        val resultList = arrayListOf<MsgData>()
                        logd("MsgReplyRequest getCustomReply onSuccess $result")
                        val array = result.optJSONObject("data").optJSONArray("resultList")
                        val length = array.length()

                        for (i in 0..length - 1) {
                            val value = array.getJSONObject(i)
                            val desc = value.optString("desc")

                            val descObj = JSONObject(desc)

                            val name = descObj.optString("name")

                            // Custom entries keep their stored name and a null type, so msgReply
                            // sends them as AUDIO.
                            val data = MsgData(name)
                            data.itemId = value.optLong("itemId")

                            resultList.add(data)


                        }

                        customList = resultList

                        callback.onSuccess(customList)

                    } else {
                        callback.onFailure(result.optInt("code"), "code error")
                    }

                } catch (e: Exception) {
                    callback.onFailure(-1, "tran error $e")
                }
            }
        }, Parser.DEFAULT_PARSER)

    }

    // Preset reply keys mapped to the text shown to the user
    val map: Map<String, String> = mapOf(
        "kuaidifangmenkou" to "快递请放在门口",
        "kuaidiguinei" to "快递请放在楼下快递柜内",
        "qingshaodengyixia" to "请稍等一下",
        "waimaiqingfangmenkoug" to "外卖请放在门口"
    )



    fun msgReply(device: CameraDevice, data: MsgData, callBack: Callback<String>) {
        // The check ignores case, so "url" or "Url" gives URL. Null, empty or any other value,
        // such as "video", gives AUDIO.
        var type = when {
            data.type.isNullOrEmpty() -> "AUDIO"
            data.type!!.uppercase() == "URL" -> "URL"
            else -> "AUDIO"
        }
        // For example, type AUDIO and itemId 42 give [{ "type": AUDIO, "itemids": ["42"] }], with
        // the id written as a string.
        val params = "[{ \"type\": " + type + ", \"itemids\": [\"" + data.itemId + "\"] }]"



        device.callMethod(MSG_REPLY_DEF, JSONArray(params), callBack, PARSERFORRAWRESULT)
    }


    /**
     * Passes the device's raw result through unchanged, so msgReply's callback receives the
     * unparsed text.
     */
    val PARSERFORRAWRESULT = Parser<String> { rawResult ->
        rawResult
    }

}
