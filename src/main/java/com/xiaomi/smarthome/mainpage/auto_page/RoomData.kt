/*
 * Pairs a room's id and name with its detail; it is parcelable for Android bundles and
 * serializable with kotlinx.serialization.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class RoomData(
    val roomId: String,
    val roomName: String,
    val detail: RoomDataDetail
) : Parcelable
