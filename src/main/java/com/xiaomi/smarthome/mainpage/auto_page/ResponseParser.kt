/*
 * Builds typed module configs from JSON objects: the environment, light and curtain builders share
 * moduleParser, which reads the order, optional home data and required room data. Each room
 * expands into a detail with optional env info, a device count and a device tree, where a device
 * can nest sub-devices and key-value prop maps. Required keys are read with strict getters that
 * throw JSONException when missing, while optional ones fall back to empty or null.
 * StatusItemModule takes a separate path, building device items one by one and dropping those that
 * come back null.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.VelvaVioLog
import com.xiaomi.smarthome.abtest.asSequence
import org.json.JSONArray
import org.json.JSONObject
import kotlin.sequences.asSequence

fun EnvModule(json: JSONObject): EnvModuleConfig {
    val module = moduleParser(json)
    val name = json.getString("name")
    return EnvModuleConfig(name, module.order, module.homeData, module.roomData)
}

/**
 * Only the order and room data from moduleParser are passed on; the name is fixed rather than read
 * from JSON.
 */
fun LightModule(json: JSONObject): LightModuleConfig {
    val module = moduleParser(json)
    val name = "light"
    return LightModuleConfig(
        name,
        order = module.order,
        roomData = module.roomData
    )
}

fun CurtainModule(json: JSONObject): CurtainModuleConfig {
    val module = moduleParser(json)
    val name = "curtain"
    return CurtainModuleConfig(
        name,
        order = module.order,
        roomData = module.roomData
    )
}

fun StatusItemModule(json: JSONObject): StatusItemModule {
    // A missing data object or device_list gives an empty list, and mapNotNull drops every entry
    // for which StatusDeviceItem returns null.
    val deviceList =
        json.optJSONObject("data")?.optJSONArray("device_list")?.asSequence()
            ?.mapNotNull { StatusDeviceItem(it) }?.toList() ?: listOf()
    // The second list always starts empty here.
    return StatusItemModule(
        json.optString("name"),
        json.optString("type"),
        json.optInt("count"),
        ArrayList<StatusDeviceItem?>(deviceList),
        ArrayList<FormatStatusDeviceItem>()
    )
}

fun StatusDeviceItem(json: JSONObject?): StatusDeviceItem? {
    if (json == null) {
        VelvaVioLog.writeLogOnAll(LogType.MAIN_PAGE, "ResponseParser", "StatusDeviceItem json=null")
        return null
    }
    return StatusDeviceItem(
        json.optString("did"),
        json.optString("model"),
        json.optString("target_prop"),
        json.optJSONArray("exclude_values")?.asSequenceString()?.toSet() ?: emptySet(),
        json.optJSONArray("target_values")?.asSequenceString()?.toSet() ?: emptySet(),
        json.optString("cur_value"),
        json.optString("countdown_prop"),
        json.optString("countdown_value"),
        0,
        json.optBoolean("hidden"),
        json.optLong("update_time")
    )
}


private fun moduleParser(json: JSONObject): CommonModule {
    val order = json.getInt("order")
    val data = json.getJSONObject("data")
    // isNull is true both for a missing key and for an explicit JSON null, so either gives null; a
    // non-object value also gives null through optJSONObject.
    val homeData: HomeData? = if (data.isNull("home_data")) {
        null
    } else {
        data.optJSONObject("home_data")?.let { HomeData(it) }
    }
    // room_data is required, so a module without it throws instead of yielding an empty room list.
    val rooms: List<RoomData> =
        json.getJSONObject("data").getJSONArray("room_data").asSequence()
            .map { RoomData(it) }.toList()
    return CommonModule(order, homeData, rooms)
}

private fun HomeData(json: JSONObject): HomeData {
    val envInfo = EnvInfo(json.getJSONObject("env_info"))
    return HomeData(envInfo)
}

private fun RoomData(json: JSONObject): RoomData {
    // Room id "0" is mapped to the default room id
    val id = json.getString("room_id").let {
        if (it == "0") {
            "velvavio.roomid.default"
        } else {
            it
        }
    }
    val name = json.getString("room_name")
    val data = RoomDataDetail(json.getJSONObject("data"))
    return RoomData(id, name, data)
}

private fun RoomDataDetail(json: JSONObject): RoomDataDetail {
    // env_info is optional, but env_info_dev_count and devs below are required.
    val envInfo = if (json.isNull("env_info")) {
        null
    } else {
        json.optJSONObject("env_info")?.let { EnvInfo(it) }
    }

    val envInfoDevCount = json.getInt("env_info_dev_count")

    val devs = json.getJSONArray("devs").asSequence()
        .map { Dev(it) }.toList()
    return RoomDataDetail(
        envInfo, envInfoDevCount, devs
    )
}

/**
 * All three readings are required and kept as strings.
 */
private fun EnvInfo(json: JSONObject): EnvInfo {
    return EnvInfo(
        hum = json.getString("hum"),
        pm25 = json.getString("pm25"),
        temp = json.getString("temp")
    )
}

private fun Dev(json: JSONObject): Dev {
    val tag = json.optString("tag", "")
    val did = json.getString("did")
    val model = json.getString("model")

    // Sub-devices are parsed by this same function recursively, so nesting has no depth limit.
    val subDevice = json.optJSONArray("sub_device")?.asSequence()
        ?.map { Dev(it) }?.toList() ?: listOf()

    val targetProps = json.optJSONArray("target_props")?.asSequence()
        ?.map { Props(it) }?.toList() ?: listOf()

    return Dev(tag, did, model, subDevice, targetProps)
}

private fun Props(json: JSONObject): Props {
    // Each key becomes one KV in the order keys() yields them; for example, {"power":"on"} gives a
    // single KV of power and on.
    val kv = json.keys().asSequence().map {
        KV(it, json.getString(it))
    }.toList()
    return Props(kv)
}

fun JSONArray.asSequenceString(): Sequence<String> {
    // The sequence is lazy and reads the array again on each iteration, so later changes to the
    // array show up.
    return sequence {
        for (i in 0 until length()) {
            yield(optString(i))
        }
    }
}

fun JSONArray.asSequenceInt(): Sequence<Int> {
    return sequence {
        for (i in 0 until length()) {
            // optInt yields 0 for entries that cannot be read as numbers.
            yield(optInt(i))
        }
    }
}
