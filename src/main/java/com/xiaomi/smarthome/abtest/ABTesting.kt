/*
 * Static entry point over ABModule for experiment configs. It reads, refreshes and activates
 * configs by experiment path, and serializes every config into one JSON summary. It also starts a
 * ClauseStep chain from a config's type. @JvmStatic lets Java callers call these methods directly
 * on ABTesting.
 */
package com.xiaomi.smarthome.abtest

import android.content.Context
import androidx.lifecycle.LiveData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ABTesting {

    /**
     * Builds one experiment entry with a nested Params object that holds only the type; if put
     * throws, the partly filled object is returned after the stack trace is printed.
     */
    private fun getABConfigJsonObject(abConfig: ABConfig): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("ExpId", abConfig.expId)
            jsonObject.put("BucketNum", abConfig.bucketNum)
            jsonObject.put("ExpPath", abConfig.expPath)
            jsonObject.put("Name", abConfig.name)

            val param = JSONObject()
            param.put("type", abConfig.type)
            jsonObject.put("Params", param)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject

    }

    @JvmStatic
    fun getAllExpInfo(): String {
        val list = ABModule.allConfigList

        // Ids are joined with a bare comma while the array is filled, so ids 3 and 7 give "3,7";
        // an empty config list gives "" and an empty Experiments array.
        var expIdList = ""
        val json = JSONArray()

        list.forEach {
            if (expIdList.isEmpty()) {
                expIdList += it.expId
            } else {
                expIdList += ",${it.expId}"
            }
            json.put(getABConfigJsonObject(it))
        }

        val res = JSONObject()
        try {
            res.put("ExpIdList", expIdList)
            res.put("Experiments", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return res.toString()
    }

    @JvmStatic
    fun logExpId(vararg exps: String): String {
        // Paths with no config or a null expId are dropped, and the rest are joined with the
        // default ", ", so configs with ids 3 and 5 give "3, 5", unlike the bare comma in
        // getAllExpInfo.
        return exps.map { getConfig(it)?.expId?.toString() ?: "" }.filter { it.isNotEmpty() }.joinToString()
    }

    @JvmStatic
    fun activeABTestByPath(context: Context, expPath: String) {
        ABModule.activeABTestByPath(context, expPath)
    }

    @JvmStatic
    fun getActiveIdSet(): Set<String> {
        return ABModule.activeIdSet
    }

    @JvmStatic
    fun getActiveIds(): String {
        return ABModule.activeIds
    }

    @JvmStatic
    fun getConfig(expPath: String): ABConfig? {
        return ABModule.getConfig(expPath)
    }

    @JvmStatic
    fun getConfigChangeLiveData(expPath: String): LiveData<ABConfig?> {
        return ABModule.getConfigChangeLiveData(expPath)
    }

    @JvmStatic
    fun refreshConfig(
        context: Context,
        expPath: String,
        params: Map<String, String> = emptyMap()
    ): LiveData<ABConfig?> {
        return ABModule.refreshConfig(context, expPath, params)
    }

    @JvmStatic
    fun with(conf: ABConfig?): ClauseStep {
        return ClauseStep(conf?.type)
    }
}
