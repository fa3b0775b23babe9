/*
 * Holds one device's consumables record, which kotlinx.serialization can decode and Android can
 * pass between components as a Parcelable.
 */
package com.xiaomi.smarthome.miio.consumables

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * With no SerialName annotations, the snake_case property names are the serialized keys, and Keep
 * stops shrinkers from renaming them; details may be null, not just empty.
 */
@Keep
@Parcelize
@Serializable
data class ConsumesData(
    val ble_gateway: Boolean,
    val is_ignore: Boolean,
    val is_online: Boolean,
    val details: List<Detail>?,
    val model: String,
    val did: String,
    val name: String,
    val room_id: String,
    val time_stamp: Long,
    val skip_rpc: Boolean
) : Parcelable
