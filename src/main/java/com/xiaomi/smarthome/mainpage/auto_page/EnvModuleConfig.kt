/*
 * Holds a card module's name, sort order, optional home data and room data list, and can be both
 * parcelled and serialized.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Only homeData may be null; name, order and roomData override members of the base config.
 */
@Parcelize
@Serializable
data class EnvModuleConfig(
    override val name: String,
    override val order: Int,
    val homeData: HomeData?,
    override val roomData: List<RoomData>,
) : CommonCardModuleModelConfig(), Parcelable
