/*
 * Immutable record of a model, did, icon, two text lines, ConsumeItemUiState items, room name and
 * three flags, which can be put in a Parcel or serialized.
 */
package com.xiaomi.smarthome.miio.consumables

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Keep
@Parcelize
@Serializable
data class DevUiState(
    val model: String,
    val did: String,
    val icon: String,
    val fistLineText: String,
    val secondLineText: String,
    val consumeItemUiStates: List<ConsumeItemUiState>,
    val ignore: Boolean,
    val roomName: String,
    val isOnline: Boolean,
    val bleGateway: Boolean
) : Parcelable
