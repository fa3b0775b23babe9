/*
 * Immutable Parcelable record of one combine: a numeric id, a name and an icon string.
 */
package com.xiaomi.smarthome.scene.bean.template

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TemplateActionCombine(
    val combineId: Long,
    val combineName: String,
    val combineIcon: String
): Parcelable
