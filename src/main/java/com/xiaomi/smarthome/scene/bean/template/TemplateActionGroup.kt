/*
 * Immutable Parcelable record of one action group, holding two ids, a description and a combineId.
 */
package com.xiaomi.smarthome.scene.bean.template

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TemplateActionGroup(
    val id: Long,
    val styleId: Long,
    val desc: String,
    val combineId: Long
): Parcelable
