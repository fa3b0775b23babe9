/*
 * Collects the entries of a params block into one JSONObject, which RequestScopeImpl then
 * serializes.
 */
package com.xiaomi.smarthome.coroutine.dsl

import org.json.JSONArray
import org.json.JSONObject

internal class ParamScopeImpl : ParamsScope {

    /**
     * Collections become JSONArray values, and a repeated key replaces its earlier value.
     */
    override fun String.to(param: Any) {
        val p = when (param) {
            is Collection<*> -> {
                JSONArray(param)
            }
            else -> {
                param
            }
        }
        params.put(this, p)
    }

    val params = JSONObject()
}
