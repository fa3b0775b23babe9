/*
 * Holds a list of KV values that kotlinx.serialization can serialize and that can be parcelled
 * into Android bundles.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Props(
    val kv: List<KV>
) : Parcelable
