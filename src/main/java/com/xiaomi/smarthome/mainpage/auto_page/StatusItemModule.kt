/*
 * Holds one named status group with its type, count, nullable raw device items and formatted
 * device items.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Both annotations generate code from the constructor properties, so adding or removing one
 * changes the serialized and parcel formats.
 */
@Serializable
@Parcelize
data class StatusItemModule(
    val name: String,
    var type: String,
    var count: Int,
    val data: ArrayList<StatusDeviceItem?>,
    val formatData: ArrayList<FormatStatusDeviceItem>,
) : Parcelable
