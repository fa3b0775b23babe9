/*
 * Holds a room's optional environment info, a device count and a device list; nothing here ties
 * devInfoCount to devs.size.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class RoomDataDetail(
    val envInfo: EnvInfo?,
    val devInfoCount: Int,
    val devs: List<Dev>
) : Parcelable
