/*
 * Holds a description and picture URL, serializable with kotlinx.serialization and parcelable for
 * Android components.
 */
package com.xiaomi.smarthome.miio.consumables

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Keep
@Parcelize
data class ChangeInstruction(
    val desc: String,
    val pic_url: String
) : Parcelable
