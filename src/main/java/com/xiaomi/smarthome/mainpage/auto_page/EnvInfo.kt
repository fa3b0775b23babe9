/*
 * Holds three required string readings that can be serialized or parcelled between Android
 * components.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class EnvInfo(
    val hum:String,
    val pm25:String,
    val temp:String
):Parcelable
