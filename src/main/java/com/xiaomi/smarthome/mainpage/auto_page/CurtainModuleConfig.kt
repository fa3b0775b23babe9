/*
 * Serializable and parcelable config subtype that overrides the name, order and room list declared
 * by its parents.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class CurtainModuleConfig(
    override val name: String,
    override val order: Int,
    override val roomData: List<RoomData>
) : CommonCardModuleModelConfig(), Parcelable {
}
