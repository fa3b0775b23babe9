/*
 * An immutable data class holding one consumable item's display values, which can be passed
 * between Android components as a Parcelable or encoded with kotlinx.serialization.
 */
package com.xiaomi.smarthome.miio.consumables

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * progress defaults to -1 and progressImg to 0 when omitted; every other field must be supplied.
 */
@Parcelize
@Serializable
@Keep
data class ConsumeItemUiState(
    val fistLineText: String,
    val secondLineText: String,
    val progress: Int = -1,
    val progressImg: Int = 0,
    val detail: String,
    val buyUrl: String
) : Parcelable
