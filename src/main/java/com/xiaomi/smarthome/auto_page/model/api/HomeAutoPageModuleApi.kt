/*
 * Builds POST requests for the auto page's home data and turns the replies into typed results
 * handed to an AsyncCallback. Each method puts one JSON string under a single "data" query, built
 * from the home's id and owner. It sends the request through the shared network client with
 * Crypto.RC4 and supplies a function that converts the reply. getEnvDevice maps the reply to
 * EnvInfoDesc with Gson, while getPageModules uses the shared parser. The object keeps no state
 * between calls, so calls need no set order.
 */
package com.xiaomi.smarthome.auto_page.model.api

import android.util.Log
import com.google.gson.Gson
import com.xiaomi.smarthome.core.SmartHomeClient
import com.xiaomi.smarthome.core.entity.net.Crypto
import com.xiaomi.smarthome.core.entity.net.KeyValuePair
import com.xiaomi.smarthome.core.entity.net.NetRequest
import com.xiaomi.smarthome.frame.AsyncCallback
import com.xiaomi.smarthome.frame.Error
import com.xiaomi.smarthome.frame.JsonParser
import com.xiaomi.smarthome.homeroom.model.Home
import com.xiaomi.smarthome.mainpage.auto_page.CardModuleModelConfig
import com.xiaomi.smarthome.mainpage.auto_page.CurtainModule
import com.xiaomi.smarthome.mainpage.auto_page.EnvModule
import com.xiaomi.smarthome.mainpage.auto_page.LightModule
import com.xiaomi.smarthome.newui.topwidget.EnvInfoDesc
import org.json.JSONArray
import org.json.JSONObject

object HomeAutoPageModuleApi {

    private val TAG = "HomeAutoPageModuleApi"

    /**
     * Modules are kept in reply order, and any name other than env, light or curtain is skipped.
     * If any step throws, the raw JSON is logged and the entries built so far are still returned.
     * So a malformed third entry still yields the first two, and a reply without a "modules" array
     * yields an empty list rather than an error.
     */
    private val parser = JsonParser<List<CardModuleModelConfig>> { json ->
        val moduleList = ArrayList<CardModuleModelConfig>()
        try {
            val jsonValue = json.getJSONArray("modules")
            val jsonLength = jsonValue.length()
            for (i in 0 until jsonLength) {
                val moduleJson = jsonValue.getJSONObject(i)
                val moduleModelName = moduleJson.getString("name")
                // For example, names ["env", "fan", "light"] produce [EnvModule, LightModule].
                when (moduleModelName) {
                    "env" -> {
                        val envModuleModelConfig = EnvModule(moduleJson)
                        moduleList.add(envModuleModelConfig)
                    }
                    "light" -> {
                        val lightModel = LightModule(moduleJson)
                        moduleList.add(lightModel)
                    }
                    "curtain" -> {
                        val curtainModel = CurtainModule(moduleJson)
                        moduleList.add(curtainModel)
                    }
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "parse error: $json")
        }

        return@JsonParser moduleList;
    }

    fun getEnvDevice(home: Home?, callback: AsyncCallback<EnvInfoDesc, Error>) {
        // With a null home, both put calls receive null, and org.json drops a key whose value is
        // null, so the data string becomes "{}". The id is sent as a number, not as a string.
        val req = NetRequest.Builder()
            .method("POST")
            .path("/smh/get_env_device")
            .addQueries(
                listOf(
                    KeyValuePair(
                        "data", JSONObject()
                            .put("home_id", home?.id?.toLong())
                            .put("owner_id", home?.ownerUid).toString()
                    )
                )
            )
            .build()

        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(
            null, req, { jsonData ->
                try {
                    // A reply Gson cannot map makes the parse step return null instead of
                    // throwing.
                    Gson().fromJson(jsonData.toString(), EnvInfoDesc::class.java)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    null
                }
            }, Crypto.RC4, callback
        )
    }

    fun getPageModules(home: Home?, callback: AsyncCallback<List<CardModuleModelConfig>, Error>) {

        // The requested module names are exactly the three the parser turns into objects.
        val req = NetRequest.Builder()
            .method("POST")
            .path("/smh/get_home_data")
            .addQueries(
                listOf(
                    KeyValuePair(
                        "data", JSONObject()
                            .put("home_id", home?.id?.toLong())
                            .put("owner_id", home?.ownerUid)
                            .put("modules", JSONArray(listOf("env", "light", "curtain")))
                            .toString()
                    )
                )
            )
            .build()

        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(
            null, req, parser, Crypto.RC4, callback
        )
    }
}
