/*
 * Carries a light module's name, order and room data, overriding properties declared on
 * CommonCardModuleModelConfig, and can be parcelled or serialized.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class LightModuleConfig(
    override val name: String,
    override val order: Int,
    override val roomData: List<RoomData>
) : CommonCardModuleModelConfig(), Parcelable
