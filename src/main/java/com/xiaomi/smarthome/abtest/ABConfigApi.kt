/*
 * Builds POST requests for the A/B test experiment endpoints and turns the JSON replies into
 * experiment ID lists or ABConfig objects. Each public method sets AppName, adds Params only when
 * the map is non-empty, and hands the request to ApiRequest.retrieve together with a parser.
 * Lookups by ID and by path share one private request builder. parseExperiment turns one
 * experiment object into an ABConfig and is used both by the single lookups and by ExpParser.
 */
package com.xiaomi.smarthome.abtest

import com.xiaomi.smarthome.frame.JsonParser
import com.xiaomi.smarthome.library.log.LogType
import com.xiaomi.smarthome.library.log.MJLogWrapper
import com.xiaomi.smarthome.library.log.logger
import org.json.JSONObject

object ABConfigApi {

    private const val DEFAULT_APP = "MiHome"

    private val logger: MJLogWrapper by logger(LogType.GENERAL, tag = "ABConfigApi")

    /**
     * Get an array of Experiment IDs
     */
    suspend fun getExpIDs(
        appName: String = DEFAULT_APP,
        params: Map<String, String> = emptyMap()
    ): List<Long> {
        val request = ApiRequest.Request {
            method = "post"
            path = "/v2/abtest/get_exp_ids"
            params {
                "AppName" to appName
                // The Params key is left out of the request entirely when the map is empty, rather
                // than being sent as an empty object.
                if (params.isNotEmpty()) {
                    "Params" to params
                }
            }
        }
        return ApiRequest.retrieve(request) {
            // ExpIdList is a comma-separated string, and blank pieces are dropped, so "" gives []
            // and "1,,2" gives [1, 2]. A piece that is not a number makes toLong throw.
            it.optString("ExpIdList").split(",").filter { id -> id.isNotBlank() }.map { id -> id.toLong() }
        }
    }

    /**
     * Get the list of ABConfig
     */
    suspend fun getExpList(
        appName: String = DEFAULT_APP,
        params: Map<String, String> = emptyMap()
    ): List<ABConfig> {
        val request = ApiRequest.Request {
            method = "post"
            path = "/v2/abtest/get_exp_list"
            params {
                "AppName" to appName
                if (params.isNotEmpty()) {
                    "Params" to params
                }
            }
        }
        return ApiRequest.retrieve(request, ExpParser)
    }

    /**
     * Get the ABConfig Info based on the ID
     */
    suspend fun getExpInfoById(
        expId: Long,
        appName: String = DEFAULT_APP,
        params: Map<String, String> = emptyMap()
    ): ABConfig {
        return getExpInfo(expId = expId, appName = appName, params = params)
    }

    /**
     * Get the ABConfig Info based on path
     */
    suspend fun getExpInfoByPath(
        expPath: String,
        appName: String = DEFAULT_APP,
        params: Map<String, String> = emptyMap()
    ): ABConfig {
        return getExpInfo(expPath = expPath, appName = appName, params = params)
    }


    private suspend fun getExpInfo(
        expId: Long? = null,
        expPath: String? = null,
        appName: String = DEFAULT_APP,
        params: Map<String, String> = emptyMap()
    ): ABConfig {
        val request = ApiRequest.Request {
            method = "post"
            path = "/v2/abtest/get_exp_info"
            params {
                // Each public caller passes only one of expId or expPath, so a request carries
                // ExpId or ExpPath but never both.
                expId?.let { "ExpId" to it }
                expPath?.let { "ExpPath" to it }
                "AppName" to appName
                if (params.isNotEmpty()) {
                    "Params" to params
                }
            }
        }

        return ApiRequest.retrieve(request) {
            // The !! makes a rejected experiment raise NullPointerException inside the parser
            // block instead of yielding a null ABConfig.
            parseExperiment(it)!!
        }
    }

    internal fun parseExperiment(json: JSONObject): ABConfig? {
        logger.writeLog { "parseExperiment,response: $json" }
        // Params is read outside the try, so a missing Params object throws out of parseExperiment
        // instead of returning null.
        val params = json.getJSONObject("Params").toRawMap()

        return try {
            val expId = json.getLong("ExpId")
            val expPath = json.getString("ExpPath")
            // Name is optional and becomes "" when absent. ExpId, ExpPath and BucketNum are
            // required, and a missing one lands in the catch.
            val name = json.optString("Name")
            // The "type" entry moves into ABConfig.type (or "" when absent) and is removed from
            // params. For example, {type:"A", color:"red"} gives type "A" and params
            // {color:"red"}.
            val type = params["type"] ?: ""
            val param = params.filter { it.key != "type" }
            val bucketNum = json.getLong("BucketNum")

            ABConfig(
                expId = expId,
                expPath = expPath,
                name = name,
                type = type,
                params = param,
                bucketNum = bucketNum
            )
        } catch (e: Exception) {
            logger.writeLog { "parseExperiment $json $e" }
            return null
        }
    }

    // Every key of the object mapped to its string value, in key order
    private fun JSONObject.toRawMap(): Map<String, String> {
        return keys().asSequence().associateWith { getString(it) }
    }

    object ExpParser : JsonParser<List<ABConfig>> {
        override fun parse(response: JSONObject): List<ABConfig> {
            return try {
                // mapNotNull skips experiments that parseExperiment rejects. Any exception, such
                // as a missing Experiments array, turns the whole result into an empty list.
                response.getJSONArray("Experiments").asSequence()
                    .mapNotNull { parseExperiment(it) }
                    .toList()
            } catch (e: Exception) {
                logger.writeLog { "ExpParser ${e.message}" }
                emptyList()
            }
        }
    }

}
