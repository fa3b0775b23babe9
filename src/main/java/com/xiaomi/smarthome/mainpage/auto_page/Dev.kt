/*
 * Device record that can be serialized as text or parcelled between Android components.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Only did and model are required; subDevice nests further Dev values, so a device tree parcels
 * recursively.
 */
@Serializable
@Parcelize
data class Dev(
   val tag:String="",
   val did:String,
   val model:String,
   val subDevice:List<Dev> = emptyList(),
   val props:List<Props> = emptyList()
):Parcelable
