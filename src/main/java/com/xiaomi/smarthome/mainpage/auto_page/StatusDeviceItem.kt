package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * A device in a status list (existing, fault, working): the prop watched, the values that count
 * or not, its current value and countdown; property names match wire keys.
 */
@Serializable
@Parcelize
data class StatusDeviceItem(
    val did: String,
    val model: String,
    val target_prop: String,
    val exclude_values: Set<String>,
    val target_values: Set<String>,
    val cur_value: String,
    val countdown_prop: String,
    val countdown_value: String,
    val state: Int,
    val hidden: Boolean,
    val update_time: Long
) : Parcelable
