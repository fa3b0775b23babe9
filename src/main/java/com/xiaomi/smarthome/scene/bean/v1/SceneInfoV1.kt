/*
 * Top-level parcelable scene record that reaches its actions through setting, which may be null.
 */
package com.xiaomi.smarthome.scene.bean.v1

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SceneInfoV1(
    val sceneId: Long,
    val type: Int,
    val status: Int,
    val name: String,
    val setting: SceneInfoSettingV1?
) : Parcelable
