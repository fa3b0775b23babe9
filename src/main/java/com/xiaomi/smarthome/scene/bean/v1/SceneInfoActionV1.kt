/*
 * Immutable record of one scene action that can be passed as a Parcelable; its payload may be
 * null.
 */
package com.xiaomi.smarthome.scene.bean.v1

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SceneInfoActionV1(
    val id: Long,
    val keyName: String,
    val model: String,
    val name: String,
    val type: Int,
    val payload: SceneInfoPayloadV1?
) : Parcelable
