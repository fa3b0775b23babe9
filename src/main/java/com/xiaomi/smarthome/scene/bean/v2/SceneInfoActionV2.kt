/*
 * Immutable parcelable record describing one scene action and its optional payload.
 */
package com.xiaomi.smarthome.scene.bean.v2

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A null payload survives parcelling, so consumers must handle it.
 */
@Parcelize
data class SceneInfoActionV2(val groupId: Long,
                             val id: Long,
                             val order: Int,
                             val type: Int,
                             val name: String,
                             val payload: SceneInfoPayloadV2?) : Parcelable
