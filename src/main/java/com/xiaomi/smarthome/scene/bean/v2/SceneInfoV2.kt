/*
 * Top-level scene record; actionList nests actions, payloads and value entries, so one parcel
 * carries the whole tree.
 */
package com.xiaomi.smarthome.scene.bean.v2

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SceneInfoV2(val sceneId: String,
                       val uid: String,
                       val homeId: String,
                       val name: String,
                       val templateId: String,
                       val type: Int,
                       val enable: Boolean,
                       val commonUse: Boolean,
                       val actionList: List<SceneInfoActionV2>) : Parcelable
