/*
 * Holds a nullable list of ConsumesData plus three integers; it is Parcelable via @Parcelize and
 * Serializable via kotlinx.serialization.
 */
package com.xiaomi.smarthome.miio.consumables

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Keep
@Parcelize
@Serializable
data class Item(
    val consumes_data: List<ConsumesData>?,
    val count: Int,
    val ignore_count: Int,
    val state: Int
) : Parcelable
