/*
 * Holds one experiment configuration that can travel in an Android Parcel or as JSON; parsing
 * yields null on bad input, while encoding is pretty-printed.
 */
package com.xiaomi.smarthome.abtest

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
@Parcelize
data class ABConfig(
    val expId: Long,
    val expPath: String,
    val name: String,
    val type: String,
    val params: Map<String, String>,
    val bucketNum: Long = -1L
) : Parcelable {
    companion object {
        /**
         * Used only for encoding; decoding uses the default strict Json, where unknown keys fail.
         */
        private val PrettyJson = Json {
            prettyPrint = true
        }

        @JvmStatic
        fun fromJson(json: String): ABConfig? {
            // Any decode exception, such as a missing required field or bad syntax, becomes null.
            return runCatching { Json.decodeFromString<ABConfig>(json) }.getOrNull()
        }

        @JvmStatic
        fun ABConfig.toJson(): String {
            return PrettyJson.encodeToString(this)
        }
    }
}
