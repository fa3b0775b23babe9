/*
 * Pairs a string key with a string value; it can be passed as an Android Parcelable and serialized
 * with kotlinx.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class KV(
    val key: String,
    val value: String
) :
    Parcelable
