/*
 * Lets a JSONArray be walked lazily as a Kotlin sequence, reading indexes 0 until length() on each
 * pass.
 */
package com.xiaomi.smarthome.json

import org.json.JSONArray
import org.json.JSONObject
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

fun JSONArray.asSequence(): Sequence<JSONObject> = sequence {
    for (i in 0 until length()) {
        // getJSONObject throws on an element that is not an object, while the opt getters below
        // return defaults instead.
        yield(getJSONObject(i))
    }
}

fun JSONArray.asSequenceInt(): Sequence<Int> = sequence {
    for (i in 0 until length()) {
        yield(optInt(i))
    }
}

fun JSONArray.asSequenceString(): Sequence<String> = sequence {
    for (i in 0 until length()) {
        yield(optString(i))
    }
}
