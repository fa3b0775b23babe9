package com.xiaomi.smarthome.miio.consumables

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * One consumable of a device as the cloud sends it; property names match wire keys. value is the
 * remaining percent and left_time the hours left (both empty when unknown).
 */
@Keep
@Parcelize
@Serializable
data class Detail(
    val state: Int,
    val id: String,
    val pic_urls: List<String>,
    val description: String,
    val value: String,
    val left_time: String,
    val update_time: Long,
    val consumable_type: String?,
    val total_life: String?,
    val change_instruction: List<ChangeInstruction>?,
    val intro: String?,
    val reset_state: Int,
    val reset_method: String?,
    val prop: String,
    val extra_url: String?
) : Parcelable
