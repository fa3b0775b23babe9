/*
 * Immutable record of one device's display fields, serializable with kotlinx.serialization and
 * Parcelable so it can be passed in Android Bundles.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * As a data class, equality and hashCode compare all eight properties, including hiddenState.
 */
@Serializable
@Parcelize
data class FormatStatusDeviceItem(
    val did: String,
    val deviceName: String,
    val subName: String,
    val statusValue: String,
    val icon: String,
    val roomName: String,
    val homeName: String,
    val hiddenState: Boolean
) : Parcelable
