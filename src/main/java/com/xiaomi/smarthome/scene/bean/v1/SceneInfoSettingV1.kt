/*
 * Groups a scene's ordered action list with two string settings, parcelled together.
 */
package com.xiaomi.smarthome.scene.bean.v1

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SceneInfoSettingV1(
    val actionList: List<SceneInfoActionV1>,
    val commonUse: String,
    val enable: String
) : Parcelable
