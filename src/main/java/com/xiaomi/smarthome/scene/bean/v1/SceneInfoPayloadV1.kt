/*
 * Immutable parameter record for one action, parcelled nested inside SceneInfoActionV1.
 */
package com.xiaomi.smarthome.scene.bean.v1

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SceneInfoPayloadV1(
    val command: String,
    val delayTime: Long,
    val did: String,
    val tempId: Long,
    val totalLength: Long,
    val value: String
) : Parcelable
