/*
 * Fetches a home's consumable items with a POST request and turns the JSON reply into Consumables
 * through a Gson-backed parser that logs each payload.
 */
package com.xiaomi.smarthome.miio.consumables

import com.google.gson.Gson
import com.xiaomi.smarthome.coroutine.CoroutineApi
import com.xiaomi.smarthome.coroutine.dsl.Request
import com.xiaomi.smarthome.frame.JsonParser
import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.VelvaVioLog
import org.json.JSONArray

object ConsumablesApi {

    private const val TAG = "Consumables"

    val gson: Gson by lazy {
        Gson()
    }

    /**
     * Logs the raw reply and parses it. On any exception it logs again and rethrows, so
     * getConsumables fails instead of returning a partial object.
     */
    private val parser = JsonParser<Consumables> { job ->
        try {
            VelvaVioLog.writeLogOnAll(LogType.MAIN_PAGE, TAG, "ConsumablesApi JsonParser: $job")
            gson.fromJson(job.toString(), Consumables::class.java)
        } catch (e: Exception) {
            VelvaVioLog.writeLogOnAll(LogType.MAIN_PAGE, TAG, "ConsumablesApi JsonParser error: $job")
            throw e
        }
    }


    /**
     * 获取耗材信息
     */
    internal suspend fun getConsumables(homeId: Long, ownerId: Long, dids: List<String> = emptyList()): Consumables {
        val request = Request {
            path = "/v2/home/standard_consumable_items"
            method = "post"
            params {
                "home_id" to homeId
                "owner_id" to ownerId
                // With the default empty list, the dids key is left out of the body entirely.
                if (dids.isNotEmpty()) {
                    "dids" to JSONArray(dids)
                }
                "filter_ignore" to true
            }
        }
        return CoroutineApi.retrieve(request, parser)
    }

}
