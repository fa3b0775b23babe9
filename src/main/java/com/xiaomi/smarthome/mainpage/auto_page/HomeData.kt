/*
 * Wraps one EnvInfo so it can be serialized and passed as a Parcelable.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class HomeData(val envInfo: EnvInfo) : Parcelable
