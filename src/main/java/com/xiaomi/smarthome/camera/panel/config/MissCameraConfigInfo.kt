/*
 * Parses a JSON array of camera configuration entries into config objects, one object for each
 * entry whose "model" field is present and not JSON null. The "model" string is split on ";" into
 * a model list. In door-bell mode each piece is further split at ":" into a model name and an
 * integer pdid; otherwise a single optional "pdid" and "push_event" are read. An exception in that
 * step drops the whole entry. Models of entries with idm_support set are also appended to a list
 * held by MissCameraConfigManager, so parsing changes shared state besides returning a list.
 */
package com.xiaomi.smarthome.camera.panel.config

import app.av.AvLog
import org.json.JSONArray
import org.json.JSONObject

class MissCameraConfigInfo {

    @JvmField
    var models: List<String>? = null
    @JvmField
    var pdids: List<Int>? = null
    @JvmField
    var push_event = false
    @JvmField
    var min_fw_version: String? = null
    @JvmField
    var call_type = 0
    @JvmField
    var frame_type = 0
    @JvmField
    var rate = 0
    /**
     * Starts at -1, but parse always overwrites it with optInt, which yields 0 when "audio_type"
     * is missing.
     */
    @JvmField
    var audio_type = -1
    @JvmField
    var turn_head = 0
    @JvmField
    var isChild = false //是否子设备
    @JvmField
    var idm_support = false
    @JvmField
    var default_res = 0
    @JvmField
    var default_res2 = 0
    @JvmField
    var ijk_audio = false
    @JvmField
    var msg_reply = false
    @JvmField
    var ratio: String? = null
    @JvmField
    var type = 0
    @JvmField
    var is_door_bell = false

    fun isSwitchCamera(): Boolean {
        return type == TYPE_SWITCH_CAMERA
    }

    fun isLowPowerCamera(): Boolean {
        return type == TYPE_LOW_POWER_CAMERA
    }

    /**
     * Values that isSwitchCamera and isLowPowerCamera compare the "type" field against; 0, the
     * optInt default for a missing key, matches neither.
     */
    companion object {
        const val TYPE_SWITCH_CAMERA = 1

        const val TYPE_LOW_POWER_CAMERA = 2

        @JvmStatic
        fun parse(array: JSONArray?, isDoorBell: Boolean): List<MissCameraConfigInfo> {
            val returnList = ArrayList<MissCameraConfigInfo>()
            if (array != null && array.length() > 0) {
                val length = array.length()
                for (index in 0 until length) {
                    val configJson = array.optJSONObject(index)
                    // isNull is true both when "model" is absent and when it holds JSON null.
                    if (configJson != null && !configJson.isNull("model")) {
                        val configInfo = MissCameraConfigInfo()
                        try {
                            val models = configJson.optString("model").split(";")
                            configInfo.models = models
                            //门铃: 每项形如 model:pdid
                            if (isDoorBell) {
                                // For "a:12;b:34" this yields pdids [12, 34], and the next step
                                // yields models [a, b]. An item without ":" such as "a" gives
                                // indexOf -1, so substring(0) is "a", toInt throws, and the entry
                                // is dropped by the catch below.
                                configInfo.pdids = models.map {
                                    val substring = it.substring(it.indexOf(":") + 1, it.length)
                                    substring.toInt()
                                }
                                configInfo.models = configInfo.models?.map {
                                    val substring = it.substring(0, it.indexOf(":"))
                                    substring
                                }
                            } else {
                                // Without a "pdid" key, pdids stays null; in the door-bell branch
                                // push_event keeps its default of false.
                                if (configJson.has("pdid")) {
                                    configInfo.pdids = listOf(configJson.optInt("pdid"))
                                }
                                configInfo.push_event = configJson.optBoolean("push_event")
                            }

                        } catch (e: Exception) {
                            AvLog.logOnAll2("MissCameraConfigInfo", "exception $e")
                            // Skips every remaining field read, so a failed entry never reaches
                            // returnList.
                            continue
                        }
                        // org.json optString returns an empty string, not null, when the key is
                        // missing; the same holds for ratio below.
                        configInfo.min_fw_version = configJson.optString("min_fw_version")
                        configInfo.call_type = configJson.optInt("call_type")
                        configInfo.frame_type = configJson.optInt("frame_type")
                        configInfo.rate = configJson.optInt("rate")
                        configInfo.audio_type = configJson.optInt("audio_type")
                        configInfo.turn_head = configJson.optInt("turn_head")
                        configInfo.isChild = configJson.optBoolean("isChild")
                        configInfo.idm_support = configJson.optBoolean("idm_support")
                        // Entries are appended on each parse call, so parsing the same array twice
                        // adds the same models again.
                        if (configInfo.idm_support) {
                            configInfo.models?.forEach {
                                MissCameraConfigManager.getInstance().mIdmSupportList.add(it)
                            }
                        }

                        configInfo.default_res = configJson.optInt("default_res")
                        configInfo.default_res2 = configJson.optInt("default_res2")
                        configInfo.ijk_audio = configJson.optBoolean("ijk_audio")
                        configInfo.msg_reply = configJson.optBoolean("msg_reply")
                        configInfo.ratio = configJson.optString("ratio")
                        configInfo.type = configJson.optInt("type")
                        configInfo.is_door_bell = isDoorBell
                        returnList.add(configInfo)
                    }
                }
            }
            return returnList
        }
    }


}
