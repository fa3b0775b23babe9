/*
 * Parcelable record of an action's payload: a command string, a delay, target device fields, and a
 * list of value entries.
 */
package com.xiaomi.smarthome.scene.bean.v2

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SceneInfoPayloadV2(val command: String,
                              val delayTime: Long,
                              val deviceName: String,
                              val did: String,
                              val model: String,
                              val valueList: List<SceneInfoPayloadValueV2>) : Parcelable
