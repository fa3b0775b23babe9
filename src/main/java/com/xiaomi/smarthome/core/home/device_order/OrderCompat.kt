/*
 * Builds one POST body listing every home with its owner, fetches the cloud's answer through
 * RxApi, and turns it into HomeOrder lists. Each successful answer is written as raw JSON text to
 * shared preferences, under a key that holds the current account's id, and only then parsed. When
 * the request fails, the error is replaced by that cached answer, or by an empty list if there is
 * none. With needCache, a readable cache is emitted before the network result, so a subscriber
 * sees the stored orders first and the fresh ones second.
 */
package com.xiaomi.smarthome.core.home.device_order

import com.xiaomi.smarthome.core.SmartHomeClient
import com.xiaomi.smarthome.core.entity.net.KeyValuePair
import com.xiaomi.smarthome.core.entity.net.NetRequest
import com.xiaomi.smarthome.frame.JsonParser
import com.xiaomi.smarthome.homeroom.model.Home
import com.xiaomi.smarthome.library.common.util.SharePrefsManager
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

/**
 * The homes' device and room orders from the cloud (POST /v2/homeroom/get_home_order
 * {"homes":[{"home_id","owner_id"}]} answers {"home_orders":[{"home_id","front_order":[did..],
 * "room_orders":[{"room_id","orders":[did..]}]}]}). The last answer is kept per account: with
 * needCache it is emitted first, and it stands in for the cloud's answer when the request fails.
 */
object OrderCompat {
    private const val PATH = "/v2/homeroom/get_home_order"
    private const val SP_FILE = "home_order_sp_"
    private const val SP_KEY = "home_orders_"

    fun getHomeOrders(homes: List<Home>, needCache: Boolean): Observable<List<HomeOrder>> {
        val homeArray = JSONArray()
        for (home in homes) {
            // owner_id always goes as a string, whatever numeric type ownerUid has.
            homeArray.put(JSONObject().put("home_id", home.id).put("owner_id", home.ownerUid.toString()))
        }
        val request = NetRequest.Builder().method("POST").path(PATH)
            .addQueries(listOf(KeyValuePair("data", JSONObject().put("homes", homeArray).toString())))
            .build()
        // The parser passes the JSONObject through unchanged, so the raw answer is available for
        // caching before parse turns it into beans.
        val fromServer = RxApi.fetch(request, JsonParser<JSONObject> { it })
            .map { json ->
                SharePrefsManager.setSettingString(SmartHomeClient.getAppContext(), SP_FILE, cacheKey(), json.toString())
                // Storing the text before parsing means readCache later parses exactly what the
                // cloud sent.
                parse(json)
            }
            .onErrorReturn { readCache() ?: emptyList() }
        // The cache is read when getHomeOrders is called, not at subscription. With needCache and
        // a failed request, the cached list is emitted twice: once at the start and once from
        // onErrorReturn.
        val cached = if (needCache) readCache() else null
        return if (cached != null) fromServer.startWith(cached) else fromServer
    }

    /**
     * The key includes miId, so each account reads and writes only its own cache inside the shared
     * file.
     */
    private fun cacheKey() = SP_KEY + SmartHomeClient.getAccountClient().miId

    /**
     * Returns null when nothing is stored or the stored text is not a JSON object. Missing fields
     * inside it are tolerated by parse.
     */
    private fun readCache(): List<HomeOrder>? {
        val cache = SharePrefsManager.getSettingString(SmartHomeClient.getAppContext(), SP_FILE, cacheKey(), null)
            ?: return null
        return try {
            parse(JSONObject(cache))
        } catch (e: Exception) {
            null
        }
    }

    private fun parse(json: JSONObject): List<HomeOrder> {
        val homeOrders = ArrayList<HomeOrder>()
        // An answer without home_orders gives an empty list, not an error.
        val array = json.optJSONArray("home_orders") ?: return homeOrders
        for (i in 0 until array.length()) {
            // Non-object entries are skipped. A missing home_id or room_id becomes an empty string
            // through optString.
            val item = array.optJSONObject(i) ?: continue
            val roomOrders = ArrayList<RoomOrder>()
            val rooms = item.optJSONArray("room_orders") ?: JSONArray()
            for (j in 0 until rooms.length()) {
                val room = rooms.optJSONObject(j) ?: continue
                roomOrders.add(RoomOrder(room.optString("room_id"), dids(room.optJSONArray("orders"))))
            }
            homeOrders.add(HomeOrder(item.optString("home_id"), FrontOrder(dids(item.optJSONArray("front_order"))), roomOrders))
        }
        return homeOrders
    }

    /**
     * A null array gives an empty list. Otherwise each element goes in by its string form, in
     * array order.
     */
    private fun dids(array: JSONArray?): List<String> {
        val dids = ArrayList<String>()
        for (i in 0 until (array?.length() ?: 0)) {
            dids.add(array!!.optString(i))
        }
        return dids
    }
}
