/*
 * Fetches and dismisses device status entries for a home. getPageModules looks up the home's owner
 * from the id, requests the "existing", "fault" and "working" modules, and parses "module_datas"
 * into StatusItemModule objects. ignoreStatus sends a batch delete holding one entry that
 * identifies the device, home, module, property and current value. Both send through the shared
 * network client with Crypto.RC4 and report through the callback.
 */
package com.xiaomi.smarthome.auto_page.model.api

import android.util.Log
import com.xiaomi.smarthome.core.SmartHomeClient
import com.xiaomi.smarthome.core.entity.net.Crypto
import com.xiaomi.smarthome.core.entity.net.KeyValuePair
import com.xiaomi.smarthome.core.entity.net.NetRequest
import com.xiaomi.smarthome.frame.AsyncCallback
import com.xiaomi.smarthome.frame.Error
import com.xiaomi.smarthome.homeroom.model.Home
import com.xiaomi.smarthome.mainpage.auto_page.StatusDeviceItem
import com.xiaomi.smarthome.mainpage.auto_page.StatusItemModule
import org.json.JSONArray
import org.json.JSONObject

object HomeStatusListModuleApi {

    private val TAG = "HomeAutoPageModuleApi"

    fun getPageModules(
        currentHomeId: String?,
        callback: AsyncCallback<List<StatusItemModule>, Error>
    ) {

        // An unknown id leaves home null, which drops owner_id from the request. home_id is still
        // sent, as the raw string rather than as a number.
        val home = SmartHomeClient.getHomeManger().getHomeByHomeId(currentHomeId)

        val req = NetRequest.Builder()
            .method("POST")
            .path("/smh/get_act_data")
            .addQueries(
                listOf(
                    KeyValuePair(
                        "data", JSONObject()
                            .put("home_id", currentHomeId)
                            .put("owner_id", home?.ownerUid)
                            .put(
                                "modules",
                                JSONArray(listOf("existing", "fault", "working"))
                            )
                            .toString()
                    )
                )
            )
            .build()

        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(
            null, req, { jsonData ->
                val moduleList = ArrayList<StatusItemModule>()
                // Modules whose data list is empty are dropped. For example, three modules where
                // "fault" has no items give a list of two. An exception keeps the modules added
                // before it, and a reply without "module_datas" gives an empty list.
                try {
                    val jsonValue = jsonData.getJSONArray("module_datas")
                    val jsonLength = jsonValue.length()
                    for (i in 0 until jsonLength) {
                        val moduleJson = jsonValue.getJSONObject(i)
                        val moduleModel = StatusItemModule(moduleJson)
                        if (moduleModel.data.isNotEmpty()) {
                            moduleList.add(moduleModel)
                        }
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "parse error: $jsonData")
                }
                moduleList
            }, Crypto.RC4, callback
        )
    }

    /**
     * Any null argument or field drops its key from the entry, since org.json omits null values.
     * "del_datas" always carries exactly one entry.
     */
    fun ignoreStatus(
        home: Home?,
        item: StatusDeviceItem?,
        list: StatusItemModule?,
        callback: AsyncCallback<JSONObject, Error>
    ) {
        val req = NetRequest.Builder()
            .method("POST")
            .path("/smh/batch_del_act_data")
            .addQueries(
                listOf(
                    KeyValuePair(
                        "data", JSONObject()
                            .put(
                                "del_datas", JSONArray(listOf(
                                    JSONObject()
                                        .put("did", item?.did)
                                        .put("home_id", home?.id?.toLong())
                                        .put("owner_id", home?.ownerUid)
                                        .put("module_name", list?.name)
                                        .put("target_prop", item?.target_prop)
                                        .put("cur_value", item?.cur_value)
                                ))
                            )
                            .toString()
                    )
                )
            )
            .build()

        // The reply JSON is passed on to the callback unchanged.
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(
            null, req, { jsonData ->
                jsonData
            }, Crypto.RC4, callback
        )
    }

}
