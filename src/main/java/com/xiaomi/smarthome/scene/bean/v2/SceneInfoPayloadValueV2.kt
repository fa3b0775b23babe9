/*
 * Parcelable triple of did, siid and piid, carried in a payload's value list.
 */
package com.xiaomi.smarthome.scene.bean.v2

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SceneInfoPayloadValueV2(val did: String,
                                   val piid:Int,
                                   val siid:Int) :Parcelable
