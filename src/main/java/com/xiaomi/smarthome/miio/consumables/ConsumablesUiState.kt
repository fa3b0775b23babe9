/*
 * Holds the display state for one consumables group, meaning its classify code, title, colours,
 * device entries and consume and ignore counts, and can be serialized or passed in Android
 * parcels.
 */
package com.xiaomi.smarthome.miio.consumables

import android.os.Parcelable
import androidx.annotation.Keep
import com.xiaomi.smarthome.smarthome_consumables.R
import com.xiaomi.smarthome.utils.AppContext
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * When the colours are omitted, both default to the same orange resource read through the app
 * context at construction, so that context must be available.
 */
@Keep
@Serializable
@Parcelize
data class ConsumablesUiState(
    val groupClassify: Int,
    val groupTitle: String,
    val consumeTextColor: Int = AppContext.getAppContext().resources.getColor(R.color.mj_color_orange_normal_env),
    val consumeIconColor: Int = AppContext.getAppContext().resources.getColor(R.color.mj_color_orange_normal_env),
    val consumeDev: List<DevUiState>,
    val consumeCount: Int,
    val ignoreCount: Int
) : Parcelable {

}
