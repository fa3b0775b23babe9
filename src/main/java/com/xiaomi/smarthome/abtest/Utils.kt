/*
 * Helpers for lazily walking JSON arrays and running side effects on non-null values.
 */
package com.xiaomi.smarthome.abtest

import kotlin.sequences.Sequence
import org.json.JSONArray
import org.json.JSONObject

/**
 * Lazy: getJSONObject runs for each index only as the sequence is consumed.
 */
fun JSONArray.asSequence(): Sequence<JSONObject> = sequence {
    for (idx in 0 until length()) {
        yield(getJSONObject(idx))
    }
}

inline fun <T> T?.onNotNull(block: (T) -> Unit): T? = this?.let {
    block(it)
    this
}
