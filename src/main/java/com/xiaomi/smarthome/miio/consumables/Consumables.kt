/*
 * Serializable, parcelable wrapper around a nullable list of Item, where null differs from empty.
 */
package com.xiaomi.smarthome.miio.consumables

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Keep
@Parcelize
data class Consumables(
    val items: List<Item>?
) : Parcelable
